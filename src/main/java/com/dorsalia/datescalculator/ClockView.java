/*
 * Draws an analog clock face with twelve numbers, hour and minute hands, and a red second hand
 * with a short tail, showing the time in the device's default zone. The first onDraw call measures
 * the view and turns fixed dip sizes, chosen by the isTablet resource, into pixel radii, hand
 * lengths and widths, and creates the paints. Later calls reuse those fields. Each draw reads the
 * current time once and passes hour and minute positions to drawHand, which uses the same stored
 * geometry and handPaint. Every draw ends by scheduling another redraw, so the hands keep moving
 * without any outside call.
 */
package com.dorsalia.datescalculator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.util.Calendar;

/**
 * Analog clock showing the local time
 */
public class ClockView extends View {
	
	// Numbers of the hours
    public final int[] hours = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };

    // Bounds of a number's text
    public final Rect textBounds = new Rect();

    /**
     * Created in the first draw, so they stay null until onDraw has run once; drawHand relies on
     * handPaint already being set when it is called.
     */
    public Paint facePaint;
    public Paint rimPaint;
    public Paint textPaint;
    public Paint handPaint;
    public Paint secondPaint;

    /**
     * Pixel geometry filled in once by the first draw; e.g. a 600×800 phone view at 320 dpi gives
     * handWidth 10, faceRadius 300−10=290, numberRadius 290−36=254, hourHandLength
     * round(254/1.4)−5=176 and minuteHandLength 254−5=249.
     */
    public int viewHeight = 0;
    public int viewWidth = 0;
    public int textSize = 0;
    public int handWidth = 0;
    public int numberRadius = 0;
    public int faceRadius = 0;
    public int centerRadius = 0;
    public int hourHandLength = 0;
    public int minuteHandLength = 0;

    /**
     * Guards the one-time setup in onDraw; since it is never reset, sizes taken at the first draw
     * are kept even if the view's size later changes.
     */
    public boolean initialized;

    /**
     * Two-argument constructor used when the view is inflated from a layout; no sizing happens
     * here because width and height are not known yet.
     */
    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draw the clock
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (!initialized) {
            int textDip;
            int numberDip;
            int handWidthDip;
            int centerDip;

            if (!getResources().getBoolean(R.bool.isTablet)) {
                textDip = 19;
                numberDip = 18;
                handWidthDip = 5;
                centerDip = 6;
            }
            else {
                textDip = 32;
                numberDip = 30;
                handWidthDip = 8;
                centerDip = 10;
            }

            // Height and width of the view
            viewHeight = getHeight();
            // Read during drawing rather than in the constructor, because the view has no laid-out
            // size before then.
            viewWidth = getWidth();

            // Display Metrics
            DisplayMetrics dMetrics = getResources().getDisplayMetrics();

            // Display density
            int ldpi = dMetrics.densityDpi;

            // Minimal dimension
            int minDim = Math.min(viewHeight, viewWidth);

            // Convert dips to pixels
            int numberInset = Math.round( (float)numberDip * (float)ldpi / 160.0f);

            // Text size
            textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textDip, dMetrics);

            // Hand width
            handWidth = Math.round( (float) handWidthDip * (float)ldpi / 160.0f);

            // Radius of the clock face
            faceRadius = minDim / 2 - handWidth;

            // Radius of the numbers
            numberRadius = faceRadius - numberInset;

            // Radius of the center circle
            centerRadius = Math.round( (float) centerDip * (float) ldpi / 160.0f);

            // Length of the hands
            hourHandLength = Math.round( (float) numberRadius / 1.4f) - Math.round( (float) handWidth / 2.0f);
            // Both hands are shortened by half the hand width, so their round caps end inside
            // numberRadius; the hour hand is also cut to about 71% (1/1.4) of that radius.
            minuteHandLength = Math.round((float) numberRadius) - Math.round( (float) handWidth / 2.0f);

            // Paints
            facePaint = new Paint();
            rimPaint = new Paint();
            textPaint = new Paint();
            handPaint = new Paint();
            secondPaint = new Paint();

            initialized = true;
        }

        // Transparent
        canvas.drawColor(Color.TRANSPARENT);

        // Clock
        facePaint.setColor(Color.parseColor("#ECEFF1"));
        facePaint.setStyle(Paint.Style.FILL);
        facePaint.setAntiAlias(true);

        canvas.drawCircle(viewWidth / 2.0f, viewHeight / 2.0f, faceRadius, facePaint);

        // Rim
        rimPaint.setStrokeWidth(Math.round( (float) handWidth / 2.0f));
        // The rim is stroked on the face radius with half the hand width, e.g. 5 px for width 10,
        // so half of the stroke lies outside the filled face.
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setAntiAlias(true);

        canvas.drawCircle(viewWidth / 2.0f, viewHeight / 2.0f, faceRadius, rimPaint);

        // Circle in the clock
        rimPaint.setStyle(Paint.Style.FILL);
        // The same rimPaint is switched to FILL for the center dot, so the STROKE setting above
        // must stay ahead of the rim draw on every frame.
        rimPaint.setAntiAlias(true);
        
        canvas.drawCircle(viewWidth / 2.0f, viewHeight / 2.0f, centerRadius, rimPaint);

        // Numbers (text)
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        // Angle (hour−3)·π/6 puts 3 at 0 rad (right) and 12 at 3π/2 (top, since y grows downward);
        // x moves left by half the text width and y down by half its height because drawText
        // places text by its baseline's left end.
        for (int hour : hours) {
            String tmp = String.valueOf(hour);

            textPaint.getTextBounds(tmp, 0, tmp.length(), textBounds);

            // Angle
            double angle = (Math.PI * (hour - 3)) / 6;

            // Coordinates of the text
            int x = (int) (viewWidth / 2.0f + Math.cos(angle) * numberRadius - (double) textBounds.width() / 2.0f);
            int y = (int) (viewHeight / 2.0f + Math.sin(angle) * numberRadius + (double) textBounds.height() / 2.0f);

            // Draw text
            canvas.drawText(tmp, x, y, textPaint);
        }

        // Current time
        Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY and MINUTE come from the same Calendar instance, so both hands show one
        // moment.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);

        // Afternoon hours fold to 1–11 while 12 stays 12; 12×5=60 points to the top, just as
        // midnight's 0 does.
        if (hour > 12) {
            hour = hour - 12;
        }

        // Arms
        drawHand(canvas, (double) (hour * 5 + min / 12.0f), true); // hours
        // drawHand takes a position on a 0–60 scale: the hour hand moves 5 units per hour plus
        // min/12, so 3:30 gives 15+2.5=17.5, just past the 3, while the minute hand steps once per
        // whole minute.
        drawHand(canvas, (double ) (min), false); // minutes

        // Second hand
        double Seconds = (double) c.get(Calendar.SECOND);

        // The second hand is thinner, handWidth/2.5 (4 px for width 10), and one handWidth longer
        // than the minute hand; 15 seconds gives angle 0, pointing right.
        secondPaint.setStrokeWidth(Math.round( (float) handWidth / 2.5f ));
        secondPaint.setColor(Color.parseColor("#ff0000"));
        secondPaint.setAntiAlias(true);

        // Angle
        double angle = (Math.PI * Seconds) / 30 - Math.PI / 2;

        // Length of the second hand
        int handNewLength = minuteHandLength + handWidth;

        // Drawing
        canvas.drawLine(viewWidth / 2.0f, viewHeight / 2.0f,
                        (float) (viewWidth / 2 + Math.cos(angle) * handNewLength),
                        (float) (viewHeight / 2 + Math.sin(angle) * handNewLength),
                        secondPaint);

        // Round center
        secondPaint.setStyle(Paint.Style.FILL);

        // A red dot of half the center radius covers the hub; secondPaint keeps FILL style for the
        // tail and for later frames.
        canvas.drawCircle(viewWidth / 2.0f, viewHeight / 2.0f, centerRadius / 2.0f, secondPaint);

        // Tail of the second hand
        Seconds = (double) c.get(Calendar.SECOND);

        // The tail is wider, handWidth/1.5 (7 px for width 10), and a third of the minute hand's
        // length; adding π/2 instead of subtracting it points it opposite the second hand, so at
        // 15 seconds it points left.
        secondPaint.setStrokeWidth(Math.round( (float) handWidth / 1.5f ));
        secondPaint.setColor(Color.parseColor("#ff0000"));
        secondPaint.setAntiAlias(true);

        // Angle
        angle = (Math.PI * Seconds) / 30 + Math.PI / 2;

        // Length of the tail
        handNewLength = minuteHandLength / 3;

        // Drawing
        canvas.drawLine(viewWidth / 2.0f, viewHeight / 2.0f,
                        (float) (viewWidth / 2 + Math.cos(angle) * handNewLength),
                        (float) (viewHeight / 2 + Math.sin(angle) * handNewLength),
                        secondPaint);

        // Redraw the clock
        postInvalidateDelayed(500);
        // invalidate() also asks for the next frame, so the clock is redrawn on every frame.
        invalidate();
    }

    /**
     * Drawing the hour or minute arm
     */
    public final void drawHand(Canvas canvas, double loc, boolean isHour) {
        // loc is on a 0–60 scale where each unit is 6° (π/30); subtracting π/2 moves 0 to the top,
        // so loc 15 gives 0 rad (three o'clock) and loc 30 gives π/2 (straight down).
        double angle = Math.PI * loc / 30 - Math.PI / 2;
        int handLength = isHour ? hourHandLength : minuteHandLength;

        // The hour hand is 1.2 times as wide (12 px for width 10) and uses hourHandLength; the
        // minute hand uses the plain width and minuteHandLength.
        handPaint.setStrokeWidth(isHour ? Math.round( (float) handWidth * 1.2f ) : handWidth);
        handPaint.setAntiAlias(true);
        handPaint.setStrokeCap(Paint.Cap.ROUND);

        canvas.drawLine(viewWidth / 2.0f, viewHeight / 2.0f,
                        (float) (viewWidth / 2 + Math.cos(angle) * handLength),
                        (float) (viewHeight / 2 + Math.sin(angle) * handLength),
                        handPaint);
    }
}
