/*
 * View tag for a lock toggle that holds its state and its adapter row position; fromTag is a plain
 * cast.
 */
package com.galdaro.visor.fragments;

class ToggleTag {

    Answer answer;
    int position;


    public ToggleTag(Answer answer) {
        this.answer = answer;
    }


    public static ToggleTag fromTag(Object tag) {
        return (ToggleTag) tag;
    }
}
