/*
 * Started service that every five seconds reads the current position from a LocationHelper and
 * passes latitude and longitude to a LocationReporter. It keeps the last latitude, which onDestroy
 * copies into savedLatitude.
 */
package com.quareto.custo;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.quareto.custo.adapter.LocationReporter;

import java.util.Timer;
import java.util.TimerTask;

public class GpsService extends Service
{

	private LocationHelper locationHelper;
	private Handler handler;

	private Timer timer = null;
	private LocationReporter reporter;
	private double latitude;
	public static double savedLatitude;

	public GpsService()
	{
		super();
		// The handler is bound to the thread that builds the service, so location reads posted
		// from the Timer thread run there.
		handler = new Handler();
		timer = new Timer();
		reporter = new LocationReporter();

	}

	@Override
	public IBinder onBind(Intent arg0)
	{
		return null;
	}

	public void onDestroy()
	{
		super.onDestroy();
		System.out.println("--------------------------------onDestroy -stop service ");
		timer.cancel();
		if (locationHelper != null) locationHelper.stop();
		savedLatitude = latitude;

	}

	boolean STOP_FLAG = true;

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);

		// a start again replaces the helper, which stops following first
		if (locationHelper != null) locationHelper.stop();
		// Tasks scheduled by earlier starts stay on the same timer and read this field when they
		// run, so they also use the new helper.
		locationHelper = new LocationHelper(this);
		TimerTask task = new TimerTask()
		{
			public void run()
			{

				handler.post(new Runnable()
				{
					public void run()
					{
							latitude = locationHelper.getLocation().getLatitude();
							reporter.setLatitude(latitude);
							double longitude = locationHelper.getLocation().getLongitude();
							reporter.setLongitude(longitude);
					}
				});
			}
		};
		// Runs at once, then every 5000 ms until onDestroy cancels the timer.
		timer.schedule(task, 0, 5000);
	}
}
