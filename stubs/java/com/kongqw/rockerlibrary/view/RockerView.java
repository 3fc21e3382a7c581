// Stand-in for RockerView's joystick view (com.kongqw.rockerlibrary.view.RockerView), written from this project's callers.
package com.kongqw.rockerlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A joystick: a round base with a knob that follows the finger inside it. Touching reports start,
 * moving the knob out of the centre reports the direction, releasing reports finish.
 */
public class RockerView extends View {

    /** Callback mode: STATE_CHANGE reports a direction only when it differs from the last one. */
    public enum a_2 {
        CALL_BACK_MODE_STATE_CHANGE
    }

    /** Direction mode: DIRECTION_4_ROTATE_45 splits the circle into four quarters centred on the diagonals. */
    public enum c {
        DIRECTION_4_ROTATE_45
    }

    public enum b_2 {
        DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_UP, DIRECTION_DOWN,
        DIRECTION_UP_LEFT, DIRECTION_UP_RIGHT, DIRECTION_DOWN_LEFT, DIRECTION_DOWN_RIGHT
    }

    /** Shake listener: a() on touch, a(direction) when the knob points somewhere, b() on release. */
    public interface e {
        void a();

        void a(b_2 direction);

        void b();
    }

    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private a_2 callBackMode = a_2.CALL_BACK_MODE_STATE_CHANGE;
    private c directionMode = c.DIRECTION_4_ROTATE_45;
    private e listener;
    private b_2 lastDirection;
    private float knobX;
    private float knobY;

    public RockerView(Context context) {
        this(context, null);
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaint.setColor(0x66FFFFFF);
        knobPaint.setColor(Color.WHITE);
    }

    public void setCallBackMode(a_2 mode) {
        callBackMode = mode;
    }

    public void a(c mode, e shakeListener) {
        directionMode = mode;
        listener = shakeListener;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        knobX = w / 2f;
        knobY = h / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, basePaint);
        canvas.drawCircle(knobX, knobY, r / 3, knobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastDirection = null;
                if (listener != null) listener.a();
                move(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                move(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                knobX = getWidth() / 2f;
                knobY = getHeight() / 2f;
                lastDirection = null;
                invalidate();
                if (listener != null) listener.b();
                return true;
            default:
                return true;
        }
    }

    private void move(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        float distance = (float) Math.hypot(dx, dy);
        float max = radius() * 2 / 3;
        float scale = distance > max ? max / distance : 1f;
        knobX = getWidth() / 2f + dx * scale;
        knobY = getHeight() / 2f + dy * scale;
        invalidate();
        if (distance < radius() / 5) return;
        b_2 direction = direction(Math.toDegrees(Math.atan2(-dy, dx)));
        if (callBackMode == a_2.CALL_BACK_MODE_STATE_CHANGE && direction == lastDirection) return;
        lastDirection = direction;
        if (listener != null) listener.a(direction);
    }

    /** The direction of angle (degrees, counter-clockwise from the right, -180..180) under directionMode. */
    private b_2 direction(double angle) {
        if (angle >= 0 && angle < 90) return b_2.DIRECTION_UP_RIGHT;
        if (angle >= 90) return b_2.DIRECTION_UP_LEFT;
        if (angle < -90) return b_2.DIRECTION_DOWN_LEFT;
        return b_2.DIRECTION_DOWN_RIGHT;
    }
}
