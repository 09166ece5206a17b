/*
 * Drives the progress wheel's spin. Each message redraws the wheel and, while spinning, advances
 * sweepAngle by spinSpeed and schedules the next message after delayMillis.
 */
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
		if (this.wheel.spinning)
		{
			this.wheel.sweepAngle += this.wheel.spinSpeed;
			// Wraps only past 360: at 355 with speed 10 the angle becomes 365 and resets to 0,
			// while exactly 360 is kept for one frame.
			if (this.wheel.sweepAngle > 360)
			{
				this.wheel.sweepAngle = 0;
			}
			this.wheel.spinHandler.sendEmptyMessageDelayed(0, this.wheel.delayMillis);
		}
		return true;
	}
}
