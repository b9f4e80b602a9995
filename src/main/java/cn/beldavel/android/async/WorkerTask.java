package cn.beldavel.android.async;

/**
 * <p>WorkerTask is a Runnable class intended to be extended.</p>
 * <p>It holds a MessageDispatcher for posting results.</p>
 * 
 */
public class WorkerTask implements Runnable {

	protected MessageDispatcher dispatcher;

	public WorkerTask(MessageDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	/**
	 * Does nothing. Subclasses override this and post results through dispatcher.
	 */
	@Override
	public void run() {
	}
}
