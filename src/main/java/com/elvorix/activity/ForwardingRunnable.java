/*
 * Runnable that passes the parent callback's value to its activity's forward method, reading both
 * from the parent when run executes.
 */
package com.elvorix.activity;

class ForwardingRunnable implements Runnable {

    final ForwardingCallback parent;

    ForwardingRunnable(ForwardingCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.forward(parent.value);
    }
}
