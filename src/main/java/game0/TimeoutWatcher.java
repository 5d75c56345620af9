package game0;

final class TimeoutWatcher implements Runnable
{
	private ConnectTask owner;

	TimeoutWatcher(ConnectTask owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		// Fixed 15 second connect timeout; an interrupt ends the wait early and the check still
		// runs.
		long delay = 15000L;

		try
		{
			Thread.sleep(delay);
		}
		catch (InterruptedException e)
		{
		}

		// Abort the attempt if the client is still connecting after the delay
		if (owner.owner.connecting)
		{
			try
			{
				// Close errors are ignored so the flags are always reset and the listener is still
				// told about the timeout.
				NetworkClient.getConnector(owner.owner).close();
			}
			catch (Exception e)
			{
			}

			NetworkClient.debug = true;
			owner.owner.connecting = false;
			owner.owner.connected = false;
			owner.owner.listener.onError();
		}
	}
}
