/*
 * Records the latest OBB mount state the system reports, so a caller can poll IsWaiting until the
 * first callback arrives and then read GetMountState. ERROR_ALREADY_MOUNTED is stored as MOUNTED,
 * UNMOUNTED is stored as 0, and other codes are stored as they arrive. A could-not-mount or
 * internal error while GameActivity.getObbPath() returns null also shows a long toast.
 */
package com.briverio.game;

import android.os.storage.OnObbStateChangeListener;
import android.widget.Toast;

class ObbObserver extends OnObbStateChangeListener 
{
	private int m_state = 0; // STATE_UNMOUNTED
	private boolean m_waiting = true;

	@Override
	public void onObbStateChange(String path, int state) 
	{
		m_state = state;
		m_waiting = false;

		if(state == OnObbStateChangeListener.UNMOUNTED)
		{
			// Expansion file unmounted
			m_state = 0;
		}

		if(state == OnObbStateChangeListener.ERROR_ALREADY_MOUNTED)
		{
			m_state = OnObbStateChangeListener.MOUNTED;
		}

		if((state == OnObbStateChangeListener.ERROR_COULD_NOT_MOUNT || state == OnObbStateChangeListener.ERROR_INTERNAL) && GameActivity.getObbPath() == null)
		{
            String message = "Failed to mount OBB file.\n" + "If the problem persists please try to restart your device.";

            Toast toast = Toast.makeText(GameActivity.selfreference, message, Toast.LENGTH_LONG);
            toast.show();
		}
	}

	public boolean IsWaiting()
	{
		return m_waiting;
	}

	public int GetMountState()
	{
		return m_state;
	}
}
