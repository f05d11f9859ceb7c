package com.jaldevex.kongtiaofuwu.utils;

/** Runs its task once every period, off the UI thread, until it is interrupted. */
public class CycledThread extends Thread {
	private final Runnable task;
	private final long period;

	public CycledThread(Runnable task, long period) {
		this.task = task;
		this.period = period;
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			while (!isInterrupted()) {
				Thread.sleep(period);
				task.run();
			}
		} catch (InterruptedException e) {
			// stopped
		}
	}
}
