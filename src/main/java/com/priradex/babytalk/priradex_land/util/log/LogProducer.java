package com.priradex.babytalk.priradex_land.util.log;

import java.util.concurrent.BlockingQueue;

/**
 *  日志生产者
 */
public class LogProducer {

	private BlockingQueue<LogMessage> mQueue;

	public LogProducer(BlockingQueue<LogMessage> mQueue) {
		this.mQueue = mQueue;
	}

		/**
		 *  生产者线程，发送数据
		 */
	public void sendMessageToConsumer(LogMessage message) {
		// If interrupted while waiting, the message is dropped and the interrupt flag is set
		// again for the caller.
		try {
			mQueue.put(message);
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}
}
