package com.galdaro.visor.views;

import android.os.Handler;
import android.os.Message;

class ProgressWheelHandlerCallback implements Handler.Callback
{
	final ProgressWheel wheel;

	ProgressWheelHandlerCallback(ProgressWheel wheel)
	{
		this.wheel = wheel;
	}

	public boolean handleMessage(Message msg)
	{
		this.wheel.invalidate();
		if (this.wheel.isSpinning)
		{
			this.wheel.progress += this.wheel.spinSpeed;
			// Progress wraps to 0 once past 360.
			if (this.wheel.progress > 360)
			{
				this.wheel.progress = 0;
			}
			// Rescheduled only while spinning; clearing isSpinning stops the loop after the next
			// message.
			this.wheel.spinHandler.sendEmptyMessageDelayed(0, this.wheel.delayMillis);
		}
		return true;
	}
}
