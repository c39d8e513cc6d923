/*
 * Resumes the receiver's banner view; InstallReceiver posts this task with a delay.
 */
package com.weltatro.android;

class InstallResumeTask implements Runnable {
	final InstallReceiver receiver;

	InstallResumeTask(InstallReceiver receiver) {
		this.receiver = receiver;
	}

	public void run() {
		receiver.view.resume();
	}
}
