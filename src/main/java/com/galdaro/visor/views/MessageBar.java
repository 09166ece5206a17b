package com.galdaro.visor.views;

import android.graphics.Color;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Bar at the bottom of an activity that shows a message with an action button, such as the
 * connection-lost notice with its retry. Messages shown while another one is up wait in a queue.
 * A click on the action hands the message token to the attached StateRestorable.
 */
public class MessageBar {

    private static final long HIDE_DELAY_MS = 5000;
    private static final String STATE_MESSAGES = "messagebar_messages";
    private static final String STATE_CURRENT = "messagebar_current";

    final LinkedList messageQueue = new LinkedList();
    boolean showing;
    Message currentMessage;
    View containerView;
    View barView;
    Animation barAnimation;
    StateRestorable clickListener;
    final Handler handler = new Handler();
    final Runnable hideRunnable = new BarAnimationStarter(this);

    private final Animation showAnimation;
    private final TextView messageView;
    private final Button actionView;

    public MessageBar(Activity activity) {
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xee333333);
        messageView = new TextView(activity);
        messageView.setTextColor(Color.WHITE);
        bar.addView(messageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        actionView = new Button(activity);
        actionView.setOnClickListener(new BarClickListener(this));
        bar.addView(actionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        barView = bar;

        FrameLayout container = new FrameLayout(activity);
        container.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        container.setVisibility(View.GONE);
        containerView = container;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        showAnimation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
        barAnimation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
        barAnimation.setAnimationListener(new BarAnimationListener(this));
    }

    /**
     * Sets the listener that gets the token of the message whose action is clicked.
     */
    public void attach(StateRestorable listener) {
        clickListener = listener;
    }

    /**
     * Shows a message with an action text. A sticky message stays until its action is clicked or
     * the bar is dismissed; any other hides itself after a few seconds.
     */
    public void show(String message, String actionMessage, boolean sticky) {
        Message m = new Message(message, actionMessage, sticky, null);
        if (showing) {
            messageQueue.add(m);
        } else {
            displayMessage(m);
        }
    }

    void displayMessage(Message message) {
        showing = true;
        currentMessage = message;
        messageView.setText(message.message);
        actionView.setText(message.actionMessage);
        containerView.setVisibility(View.VISIBLE);
        barView.startAnimation(showAnimation);
        if (!message.sticky) {
            handler.postDelayed(hideRunnable, HIDE_DELAY_MS);
        }
    }

    public boolean isShown() {
        return showing;
    }

    /**
     * Hides the bar at once and drops the queued messages.
     */
    public void dismiss() {
        handler.removeCallbacks(hideRunnable);
        messageQueue.clear();
        currentMessage = null;
        showing = false;
        containerView.setVisibility(View.GONE);
    }

    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putParcelable(STATE_CURRENT, currentMessage);
        state.putParcelableArrayList(STATE_MESSAGES, new ArrayList<Message>(messageQueue));
        return state;
    }

    public void restoreState(Bundle state) {
        Message current = state.getParcelable(STATE_CURRENT);
        ArrayList<Message> queued = state.getParcelableArrayList(STATE_MESSAGES);
        if (queued != null) {
            messageQueue.addAll(queued);
        }
        if (current != null) {
            displayMessage(current);
        }
    }

    /**
     * A message of the bar: its text, the action text and the token handed to the listener.
     */
    public static class Message implements Parcelable {

        public static final Parcelable.Creator CREATOR = new MessageCreator();

        final String message;
        final String actionMessage;
        final boolean sticky;
        final Parcelable token;

        Message(String message, String actionMessage, boolean sticky, Parcelable token) {
            this.message = message;
            this.actionMessage = actionMessage;
            this.sticky = sticky;
            this.token = token;
        }

        Message(Parcel in) {
            message = in.readString();
            actionMessage = in.readString();
            sticky = in.readInt() != 0;
            token = in.readParcelable(Message.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(message);
            out.writeString(actionMessage);
            out.writeInt(sticky ? 1 : 0);
            out.writeParcelable(token, flags);
        }
    }
}
