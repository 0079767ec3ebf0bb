/*
 * Runs a countdown on a button. start disables the button and shows the seconds left. A Timer
 * fires every second on its own thread and only posts a message; the Handler then updates the text
 * on the thread that created it, so the view is changed there. When the time runs out, the button
 * is enabled again, the idle text returns and the timer stops.
 */
package com.eldatix.yidianr.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

public class TimeButton extends Button{

	private long totalMillis = 60000;
	String unitSuffix = "s";
	String idleText = "获取验证码";
	
	long remainingMillis = totalMillis;

	private Timer timer;
	private TimerTask timerTask;

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// With 60000 the first tick runs at once and shows 60s again, then 59s and so on down
			// to 1s; the sixtieth tick brings the remaining time to 0 and restores the idle text.
			setText(remainingMillis / 1000 + unitSuffix);// 设置新的按钮显示值
			remainingMillis -= 1000; // 间隔时间
			if (remainingMillis <= 0) {// 时间到了就恢复按钮为初始效果
				setEnabled(true);
				setText(idleText);
				stopCountdown(); // 必须停止Timer任务
			}
		};
	};
    

	private void startCountdown() {

		// The time is reset before the timer starts, so a restart always begins from the full
		// duration.
		remainingMillis = totalMillis;// 重新计算一次时间
		stopCountdown(); // A countdown still running is stopped before a new one starts.
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {// 任务是发送消息
				handler.sendEmptyMessage(1);
			}
		};
		setText(remainingMillis / 1000 + unitSuffix);// 设置按钮值
		setEnabled(false); // 设置不可点击
		// A delay of 0 makes the first tick come right away, at a one-second period.
		timer.schedule(timerTask, 0, 1000); // 开始Timer任务
	}

	// 停止计时器任务
	final void stopCountdown() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}
	
	public void start(){
		startCountdown();
	}
	
	public void stop(){
		stopCountdown();
	}
}
