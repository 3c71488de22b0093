/*
 * Draws an analog clock face with ticks, twelve numbers, a logo and three hands, where the hour
 * and minute hands show the time in a zone chosen in app storage. The first onDraw reads the zone
 * ID from zone_2.txt and the display setting from display.txt, measures the view for the radius
 * and hand lengths, and creates the paints, all kept in fields for later draws. Each draw paints
 * its layers back to front. The hour and minute hands use a calendar in the stored zone, while the
 * second hand and its tail use the default calendar. Invalidating at the end makes Android call
 * onDraw again, so the hands keep moving.
 */
package com.dorsalia.datescalculator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class ClockView_tempo_mondo2 extends View {
    /**
     * Set when the setup block finishes. All paint fields stay null until then, so drawing depends
     * on that block running first.
     */
    public boolean initialized;

    /**
     * timeZoneId is the last line of zone_2.txt, or "" if the file is missing.
     * TimeZone.getTimeZone returns GMT for an ID it cannot understand, so an empty or unknown ID
     * shows GMT time.
     */
    public String faceColor, timeZoneId;

    /**
     * Each paint is reconfigured on every draw; the setup block only creates them.
     */
    public Paint facePaint, outlinePaint, tickPaint, innerFacePaint, logoPaint, numberPaint, pivotPaint, hourHandPaint, minuteHandPaint, secondHandPaint, secondTailPaint, secondPivotPaint;
    /**
     * Each value also sets the label's angle, π·i/6 − π/2.
     */
    public final int[] hourNumbers = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    public final Rect textBounds = new Rect();

    /**
     * Fixed on the first draw, because the setup block runs only once.
     */
    public int viewHeight = 0, viewWidth = 0;
    public float textSize = 0.0f, radius = 0.0f, hourHandLength = 0.0f, minuteHandLength = 0.0f, secondHandLength = 0.0f;

    /**
     * All setup waits until onDraw, when the view has been laid out.
     */
    public ClockView_tempo_mondo2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Later layers cover earlier ones, so the order below sets what is visible.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        if(!initialized) {

            String fuso_attuale = "";
            String path = getContext().getFilesDir() + "/memoria_time_zone/zone_2.txt";
            String line;
            File percorso = new File(path);
            try {
                FileReader inputStreamReader = new FileReader(percorso);
                BufferedReader br = new BufferedReader(inputStreamReader);
                // Only the last line is kept; read failures are swallowed and leave the value "".
                while ((line = br.readLine()) != null) {
                    fuso_attuale = line;
                }
                br.close();
            }
            catch (Exception ignored) {}
            timeZoneId = fuso_attuale;

            String display = "";
            String pathDisplay = getContext().getFilesDir() + "/memoria_impostaz/display.txt";
            String lineAGGDisplay;
            File percorsoDisplay = new File(pathDisplay);
            try {
                FileReader inputStreamReaderDisplay = new FileReader(percorsoDisplay);
                BufferedReader brDisplay = new BufferedReader(inputStreamReaderDisplay);
                // If display.txt is absent, display stays "" and the grey face is chosen below.
                while ((lineAGGDisplay = brDisplay.readLine()) != null) {
                    display = lineAGGDisplay;
                }
                brDisplay.close();
            }
            catch (Exception ignored) {}

            // Only an exact "0" gives the white face; any other content gives "#ECEFF1".
            if(display.equals("0")) {
                faceColor = "#FFFFFF";
            } else {
                faceColor = "#ECEFF1";
            }

            viewHeight = getHeight();
            viewWidth = getWidth();
            int size = Math.min(viewHeight, viewWidth);
            int padding = (int) (size / 20.0f);
            // For a 300×500 view, padding is 15 and radius 142.5, so the hour hand is 81.2 long
            // (0.57·142.5).
            radius = (size - padding) / 2.0f;
            textSize = radius * 0.18f;
            hourHandLength = radius * 0.57f;
            minuteHandLength = radius * 0.76f;
            secondHandLength = radius * 0.87f;
            facePaint = new Paint();
            outlinePaint = new Paint();
            tickPaint = new Paint();
            innerFacePaint = new Paint();
            numberPaint = new Paint();
            logoPaint = new Paint();
            pivotPaint = new Paint();
            hourHandPaint = new Paint();
            minuteHandPaint = new Paint();
            secondHandPaint = new Paint();
            secondTailPaint = new Paint();
            secondPivotPaint = new Paint();

            initialized = true;
        }

        canvas.drawColor(Color.TRANSPARENT);

        // paint the face
        facePaint.setColor(Color.parseColor(faceColor));
        facePaint.setStyle(Paint.Style.FILL);
        facePaint.setAntiAlias(true);
        canvas.drawCircle(viewWidth / 2.0f, viewHeight / 2.0f, radius, facePaint);

        // paint the face's border
        outlinePaint.setColor(Color.parseColor("#000000"));
        outlinePaint.setStrokeWidth(0.0f);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        canvas.drawCircle(viewWidth / 2.0f, viewHeight / 2.0f, radius, outlinePaint);

        // paint the minute and hour ticks
        for(int i = 0; i < 60; i++) {
            // Hour ticks are at i = 0, 5, …, 55, three times the width of minute ticks.
            if(i % 5 == 0) {
                tickPaint.setStrokeWidth(radius / 45.0f);
            } else {
                tickPaint.setStrokeWidth(radius / 135.0f);
            }
            tickPaint.setColor(Color.parseColor("#000000"));
            tickPaint.setAntiAlias(true);
            // i = 0 gives −π/2, pointing up on screen, where y grows downward. i = 30 gives π/2,
            // pointing down.
            double angle = Math.PI * i / 30.0f - Math.PI / 2.0d;
            float length = radius * 0.94f;
            canvas.drawLine(viewWidth / 2.0f, viewHeight / 2.0f, (float) ((viewWidth / 2) + Math.cos(angle) * length), (float)((viewHeight / 2) + Math.sin(angle) * length), tickPaint);
        }

        // paint the inner face
        innerFacePaint.setColor(Color.parseColor(faceColor));
        innerFacePaint.setStyle(Paint.Style.FILL);
        innerFacePaint.setAntiAlias(true);
        // Drawn after the ticks so that this disc hides their inner part, leaving marks between
        // 0.88 and 0.94 of the radius.
        canvas.drawCircle(viewWidth / 2.0f, viewHeight / 2.0f, radius * 0.88f, innerFacePaint);

        // paint clock numbers
        numberPaint.setColor(Color.parseColor("#000000"));
        numberPaint.setTextSize(textSize);
        Typeface font_hr = Typeface.createFromAsset(getContext().getAssets(), "fonts/clock_num_medium.ttf");
        numberPaint.setTypeface(font_hr);
        numberPaint.setAntiAlias(true);

        for(int i : hourNumbers) {
            // Labels use the default locale's NumberFormat.
            String number = NumberFormat.getInstance().format(i);
            numberPaint.getTextBounds(number, 0, number.length(), textBounds);
            float changed_num = i;
            // 6 gives 1.0, an angle of π/2, placing "6" below the centre.
            changed_num = changed_num/6;
            double angle_number = Math.PI * changed_num - Math.PI / 2.0d;
            // drawText anchors at the left end of the baseline, so half the width is subtracted
            // and half the height added to centre the label on a circle of 0.755·radius.
            canvas.drawText(number, (float)((viewWidth / 2.0d) + Math.cos(angle_number) * radius * 0.755f - (textBounds.width() / 2.0d)), (float)((viewHeight / 2.0d) + Math.sin(angle_number) * radius * 0.755f + (textBounds.height() / 2.0d)), numberPaint);
        }

        //LOGO
        Bitmap my_image = BitmapFactory.decodeResource(getResources(), R.drawable.logo_dark);
        logoPaint.setFilterBitmap(true);
        logoPaint.setAntiAlias(true);
        // Scaled into a box 0.56·radius wide, placed between 0.50 and 0.36 of the radius above the
        // centre.
        canvas.drawBitmap(my_image, null, new Rect((int) ((viewWidth / 2) - (radius * .28d)),(int)((viewHeight / 2) - (radius*.50d)),(int)((viewWidth / 2) + (radius * .28d)),(int)((viewHeight / 2) - (radius*.36d))), logoPaint);

        // paint the frame's centre
        pivotPaint.setColor(Color.parseColor("#37474F"));
        pivotPaint.setStyle(Paint.Style.FILL);
        pivotPaint.setAntiAlias(true);
        // Drawn before the hands, which are then painted over it.
        canvas.drawCircle(viewWidth / 2.0f, viewHeight / 2.0f, radius * 0.06f, pivotPaint);

        // paint the hour hand
        Calendar calendar_1 = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        // Read in the stored zone. Calendar.HOUR runs 0 to 11, so 12 o'clock shows as 0.
        int hour = calendar_1.get(Calendar.HOUR);
        int minute = calendar_1.get(Calendar.MINUTE);
        float minuteRatio = minute / 60.0f;
        float hourPosition = hour + minuteRatio;
        // At 7:45 in the stored zone, (7 + 0.75)·5 = 38.75 on the 0–60 dial, three quarters of the
        // way from 7 to 8.
        hourPosition *= 5.0f;
        hourHandPaint.setColor(Color.parseColor("#37474F"));
        hourHandPaint.setStrokeWidth(radius / 16.0f);
        hourHandPaint.setAntiAlias(true);
        hourHandPaint.setStrokeCap(Paint.Cap.ROUND);
        double angle_1 = Math.PI * hourPosition / 30.0d - Math.PI / 2.0d;
        canvas.drawLine(viewWidth / 2.0f, viewHeight / 2.0f, (float)((viewWidth / 2) + Math.cos(angle_1) * hourHandLength), (float)((viewHeight / 2) + Math.sin(angle_1) * hourHandLength), hourHandPaint);

        //SCARTO
        Calendar calendar_2 = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        // At 10:15:30 this gives 15.5, so the minute hand moves smoothly between whole minutes.
        int minutes_2 = calendar_2.get(Calendar.MINUTE);
        // Seconds come from the same zoned calendar as the minutes.
        int seconds_2 = calendar_2.get(Calendar.SECOND);
        float secondRatio_2 = seconds_2 / 60.0f;
        double minutePosition_2 = minutes_2 + secondRatio_2;

        // paint the minute hand
        minuteHandPaint.setColor(Color.parseColor("#37474F"));
        minuteHandPaint.setStrokeWidth(radius / 19.0f);
        minuteHandPaint.setAntiAlias(true);
        minuteHandPaint.setStrokeCap(Paint.Cap.ROUND);
        // At 15.5 minutes the angle is π·15.5/30 − π/2, just past 3 o'clock.
        double angle_2 = Math.PI * minutePosition_2 / 30.0d - Math.PI / 2.0d;
        canvas.drawLine(viewWidth / 2.0f, viewHeight / 2.0f, (float)((viewWidth / 2) + Math.cos(angle_2) * minuteHandLength), (float)((viewHeight / 2) + Math.sin(angle_2) * minuteHandLength), minuteHandPaint);

        // paint the second hand
        Calendar calendar_3 = Calendar.getInstance();
        // This reading uses the default zone rather than timeZoneId, and only whole seconds, so
        // the hand steps once per second.
        int secondsPosition = calendar_3.get(Calendar.SECOND);
        secondHandPaint.setColor(Color.parseColor("#F44336"));
        secondHandPaint.setStrokeWidth(radius / 45.0f);
        secondHandPaint.setAntiAlias(true);
        double angle_3 = Math.PI * secondsPosition / 30.0d - Math.PI / 2.0d;
        canvas.drawLine(viewWidth / 2.0f, viewHeight / 2.0f, (float)((viewWidth / 2) + Math.cos(angle_3) * secondHandLength), (float)((viewHeight / 2) + Math.sin(angle_3) * secondHandLength), secondHandPaint);

        // paint the second tail
        Calendar calendar_4 = Calendar.getInstance();
        int secondsPosition_4 = calendar_4.get(Calendar.SECOND);
        secondTailPaint.setColor(Color.parseColor("#F44336"));
        secondTailPaint.setStrokeWidth(radius / 30.0f);
        secondTailPaint.setAntiAlias(true);
        // The +π/2 places the tail opposite the second hand, a quarter of its length.
        double angle_4 = Math.PI * secondsPosition_4 / 30.0d + Math.PI / 2.0d;
        canvas.drawLine(viewWidth / 2.0f, viewHeight / 2.0f, (float)((viewWidth / 2) + Math.cos(angle_4) * (secondHandLength / 4.0f)), (float)((viewHeight / 2) + Math.sin(angle_4) * (secondHandLength / 4.0f)), secondTailPaint);

        // paint the second pivot
        secondPivotPaint.setColor(Color.parseColor("#F44336"));
        secondPivotPaint.setStyle(Paint.Style.FILL);
        secondPivotPaint.setAntiAlias(true);
        // Painted last, covering the hands' common end at the centre.
        canvas.drawCircle(viewWidth / 2.0f, viewHeight / 2.0f, radius * 0.04f, secondPivotPaint);

        // Queues another draw right away, which keeps the clock ticking without a timer.
        invalidate();
    }
}
