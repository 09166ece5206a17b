/*
 * Carries the credentials and optional observer from LoginManager.login to a new thread, where run
 * calls doLogin; it holds no other state.
 */
package com.galdaro.visor.login;

import com.galdaro.visor.account.AccountCredentials;

import java.util.Observer;

class LoginTask implements Runnable {
    final LoginManager manager;
    final AccountCredentials response;
    final Observer observer;

    LoginTask(LoginManager manager, AccountCredentials response, Observer observer) {
        this.manager = manager;
        this.response = response;
        this.observer = observer;
    }

    @Override
    public void run() {
        manager.doLogin(response, observer);
    }
}
