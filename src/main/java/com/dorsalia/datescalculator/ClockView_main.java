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

/**
 * Analog clock face that sizes itself from the view and reads its palette settings once, on the
 * first draw, then redraws itself continuously so the hands follow the current time.
 */
public class ClockView_main extends View {

    //declare variables and create objects needed to draw clock
    public Paint bgFillPaint, borderPaint, tickPaint, innerFillPaint, numberPaint, logoPaint, centerDotPaint, hourHandPaint, minuteHandPaint,  secondHandPaint, secondTailPaint, pivotPaint;

    public String bgColor, handColor, accentColor, faceColor;

    public float radius = 0, hourHandLength = 0, minuteHandLength = 0, secondHandLength = 0, numberTextSize = 0;

    public int viewHeight = 0, viewWidth = 0;
    public final Rect textBounds = new Rect();
    public final int[] hourNumbers = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    public Bitmap logoBitmap;

    public boolean initialized;

    public ClockView_main(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        //do this bit first time after creation to set up paint tools
        if (!initialized) {

            // Empty defaults stand in when a settings file is missing or unreadable. Both files
            // share one try block, so the theme file is read only if the display file was read.
            String reqTheme="",reqDisplay="";

            String dispFileLoc = (getContext().getFilesDir() + "/memoria_impostaz/display.txt");
            File dispFile = new File(dispFileLoc);

            String keyThFileLoc = (getContext().getFilesDir() + "/memoria_impostaz/key_theme.txt");
            File keyThFile = new File(keyThFileLoc);

            try {
                FileReader fr = new FileReader(dispFile);
                BufferedReader br=new BufferedReader(fr);
                String textdisp2;
                //keep the last line of the file
                while ((textdisp2 = br.readLine()) != null) {
                    reqDisplay = textdisp2;
                }
                br.close();

                FileReader f2 = new FileReader(keyThFile);
                BufferedReader b2=new BufferedReader(f2);
                while ((textdisp2 = b2.readLine()) != null) {
                    reqTheme = textdisp2;
                }
                b2.close();

            } catch (Exception e) {
            }

            // Only a display value of exactly "0" picks the dark palette. Any other value,
            // including an empty one, falls through to the light palette. A theme outside "0" to
            // "3" takes the blue of "0".
            if(reqDisplay.equals("0")) {
                switch (reqTheme) {
                    case "0":
                    default:
                        //dark blue for background
                        bgColor = "#1C4A97";
                        break;
                    case "1":
                        //dark magenta for background
                        bgColor = "#C1165A";
                        break;
                    case "2":
                        //dark green for background
                        bgColor = "#1D720E";
                        break;
                    case "3":
                        //dark red for background
                        bgColor = "#CF3109";
                        break;
                }

                //light grey for hands
                handColor = "#ECEFF1";

                //soft yellow for accent
                accentColor = "#FFF38A";

                //white for border, ticks and numbers
                faceColor = "#FFFFFF";

                //light logo for darker backgrounds
                logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_light);

            } else {
                switch (reqTheme) {
                    case "0":
                    default:
                        //very pale blue for background
                        bgColor = "#DBF9FF";
                        break;
                    case "1":
                        //very pale magenta for background
                        bgColor = "#FFEEF9";
                        break;
                    case "2":
                        //very pale green for background
                        bgColor = "#E0FFE7";
                        break;
                    case "3":
                        //very pale orange for background
                        bgColor = "#FFF5E2";
                        break;
                }

                //dark grey for hands
                handColor = "#37474F";

                //red for accent
                accentColor = "#F44336";

                //black for border, ticks and numbers
                faceColor = "#000000";

                //dark logo for lighter backgrounds
                logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_dark);
            }

            // Size is taken here rather than in the constructor because width and height are still
            // zero before layout. It is read only once, so a later change in the view size is not
            // picked up.
            viewHeight = getHeight();
            viewWidth = getWidth();
            int minDimension = Math.min(viewHeight, viewWidth);
            // Integer truncation of the 5% margin: a 410 px side gives 410 - 20 = 390, so the
            // radius is 195.
            minDimension = minDimension - (int) (minDimension / 20f); //shrink clock a little
            radius = minDimension / 2f;
            numberTextSize = 0.18f * radius;
            hourHandLength = 0.57f * radius;
            minuteHandLength = 0.76f * radius;
            secondHandLength = radius * 0.87f;
            bgFillPaint = new Paint();
            borderPaint = new Paint();
            tickPaint = new Paint();
            innerFillPaint = new Paint();
            numberPaint = new Paint();
            logoPaint = new Paint();
            centerDotPaint = new Paint();
            hourHandPaint = new Paint();
            minuteHandPaint = new Paint();
            secondHandPaint = new Paint();
            secondTailPaint = new Paint();
            pivotPaint = new Paint();
            initialized = true;
        }

        //set background
        canvas.drawColor(Color.TRANSPARENT);

        //prepare to draw the Face itself!
        //draw filled background circle
        bgFillPaint.setColor(Color.parseColor(bgColor));
        bgFillPaint.setStyle(Paint.Style.FILL);
        bgFillPaint.setAntiAlias(true);
        canvas.drawCircle((float) viewWidth / 2, (float) viewHeight / 2, radius, bgFillPaint);

        //draw clock face circle (empty)
        borderPaint.setColor(Color.parseColor(faceColor));
        // A stroke width of zero draws a hairline that stays one pixel wide at any scale.
        borderPaint.setStrokeWidth(0f);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        canvas.drawCircle((float) viewWidth / 2, (float) viewHeight / 2, radius, borderPaint);

        //draw tick marks for minutes and seconds
        for (int tick = 0; tick < 60; tick++) {
            if (tick % 5 == 0) {        //check for divisibility by 5
                tickPaint.setStrokeWidth(radius / 45f);     //set tick thickness:
            } else {
                // The paint is shared by all ticks, so its width must be set again on every pass.
                tickPaint.setStrokeWidth(radius / 135f);    //adjust second tick proportions (must be done here or they remain bigger!)
            }
            tickPaint.setColor(Color.parseColor(faceColor));
            tickPaint.setAntiAlias(true);
            // Angle zero is at three o'clock and canvas y grows downward. Subtracting pi/2 puts
            // tick 0 at the top, and ticks then advance clockwise, 6 degrees each.
            double rho = tick * Math.PI / 30 - Math.PI / 2;     //calc angle
            float r = radius * .94f;     //set length of ticks as proportion of radius
            canvas.drawLine((float) viewWidth / 2, (float) viewHeight / 2, (float) (viewWidth / 2 + (r * Math.cos(rho))), (float) (viewHeight / 2 + (r * Math.sin(rho))), tickPaint);
        }

        //fill inner area of clock face (with background colour!)
        innerFillPaint.setColor(Color.parseColor(bgColor));
        innerFillPaint.setStyle(Paint.Style.FILL);
        innerFillPaint.setAntiAlias(true);
        canvas.drawCircle((float) viewWidth / 2, (float) viewHeight / 2, radius*0.88f, innerFillPaint);

        //numbers for hours
        numberPaint.setColor(Color.parseColor(faceColor));
        numberPaint.setTextSize(numberTextSize);
        Typeface numFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/clock_num_medium.ttf");
        numberPaint.setTypeface(numFont);
        numberPaint.setAntiAlias(true);

        //create loop to step through hour numbers, calculating X/Y positions for drawing
        for (int num : hourNumbers) {
            // Formatting uses the default locale, so digits follow the device's number format.
            String tmp = NumberFormat.getInstance().format(num);
            numberPaint.getTextBounds(tmp, 0, tmp.length(), textBounds);
            // num/6*pi - pi/2 puts 3 at 0 rad (right) and 12 at 1.5pi (top).
            double angle = num / 6f * Math.PI - Math.PI / 2;
            float rad = radius;
            float gapLoc = 0.755f;  //specify position for hour numbers
            //offset by half text width/height to centre the number on its position
            float numberX = (float) (Math.cos(angle) * rad * gapLoc + viewWidth / 2f - textBounds.width() / 2f);
            // drawText takes y as the baseline, so adding half the text height drops the glyphs to
            // sit centred on the point.
            float numberY = (float) (Math.sin(angle) * rad * gapLoc + viewHeight / 2f + textBounds.height() / 2f);
            //draw the hour numbers
            canvas.drawText(tmp, numberX, numberY, numberPaint);
        }

        //draw company logo
        logoPaint.setFilterBitmap(true); //smooth the bitmap image when drawing
        logoPaint.setAntiAlias(true);//anti-alias the bitmap - keep straight edges straight (when scaling)
        // Logo box is 0.56r wide and 0.14r tall, above the centre, between 0.50r and 0.36r. With r
        // = 190 that is about 106 by 26 px.
        Rect tmpLogo = new Rect((int)(viewWidth/2 - radius*0.28), (int)(viewHeight/2 - radius*0.50), (int)(viewWidth/2 + radius*0.28), (int)(viewHeight/2 - radius*0.36));
        canvas.drawBitmap(logoBitmap, null, tmpLogo, logoPaint);

        //draw centre 'pivot' of clock (so the hands are seen to spring from here)
        centerDotPaint.setColor(Color.parseColor(handColor));
        centerDotPaint.setStyle(Paint.Style.FILL);
        centerDotPaint.setAntiAlias(true);
        // Drawn before the hands, so the hands overlap this dot. The smaller accent dot drawn last
        // sits on top of them.
        canvas.drawCircle((float) viewWidth / 2, (float) viewHeight / 2, (radius * .06f), centerDotPaint);

        //process and draw hands
        //first get the current time
        Calendar calendar = Calendar.getInstance();
        // HOUR is the 12-hour field, 0 to 11. The hand angle is measured in minute ticks: at 3:30,
        // (0.5 + 3) * 5 = 17.5 ticks, halfway between 3 and 4.
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);
        //use setting of hour and minute and proportion of hour or minute to calculate angle of hand
        float timeCalc = (minute / 60f + hour) * 5f;
        //draw hour hand
        hourHandPaint.setColor(Color.parseColor(handColor));
        hourHandPaint.setStrokeWidth(radius / 16f);
        hourHandPaint.setAntiAlias(true);
        hourHandPaint.setStrokeCap(Paint.Cap.ROUND);
        double rho = timeCalc * Math.PI / 30 - Math.PI / 2;
        canvas.drawLine((float) viewWidth / 2, (float) viewHeight / 2, (float) (viewWidth / 2 + hourHandLength * Math.cos(rho)), (float) (viewHeight / 2 + hourHandLength * Math.sin(rho)), hourHandPaint);
        //get current time again
        Calendar calendar2 = Calendar.getInstance();
        minute = calendar2.get(Calendar.MINUTE);
        int second = calendar2.get(Calendar.SECOND);
        //use setting of minute and second and proportion of minute or second to calculate angle of hand
        timeCalc = second / 60f + minute;
        //draw minute hand
        minuteHandPaint.setColor(Color.parseColor(handColor));
        minuteHandPaint.setStrokeWidth(radius / 19f);
        minuteHandPaint.setAntiAlias(true);
        minuteHandPaint.setStrokeCap(Paint.Cap.ROUND);
        rho = timeCalc * Math.PI / 30 - Math.PI / 2;
        canvas.drawLine((float) viewWidth / 2, (float) viewHeight / 2, (float) (viewWidth / 2 + minuteHandLength * Math.cos(rho)), (float) (viewHeight / 2 + minuteHandLength * Math.sin(rho)), minuteHandPaint);
        //get current time again
        Calendar calendar3 = Calendar.getInstance();
        second = calendar3.get(Calendar.SECOND);
        //use second as angle of hand
        timeCalc = second;
        //draw second hand as plain line
        secondHandPaint.setColor(Color.parseColor(accentColor));
        secondHandPaint.setStrokeWidth(radius/45f); //line width
        secondHandPaint.setAntiAlias(true);
        rho = timeCalc * Math.PI / 30 - Math.PI / 2;
        canvas.drawLine((float) viewWidth / 2, (float) viewHeight / 2, (float) (viewWidth / 2 + secondHandLength * Math.cos(rho)), (float) (viewHeight / 2 + secondHandLength * Math.sin(rho)), secondHandPaint);
        //get current time again
        Calendar calendar4 = Calendar.getInstance();
        second = calendar4.get(Calendar.SECOND);
        //use second as angle of hand
        timeCalc = second;
        //second hand tail (to emphasize direction of travel)
        secondTailPaint.setColor(Color.parseColor(accentColor));
        secondTailPaint.setStrokeWidth(radius/30f); //line width
        secondTailPaint.setAntiAlias(true);
        // Adding pi/2 instead of subtracting it points the tail opposite the second hand. It is a
        // quarter of the hand's length.
        rho = timeCalc * Math.PI / 30 + Math.PI / 2;
        canvas.drawLine((float) viewWidth / 2, (float) viewHeight / 2, (float) (viewWidth / 2 + secondHandLength/4 * Math.cos(rho)), (float) (viewHeight / 2 + secondHandLength/4 * Math.sin(rho)), secondTailPaint);

        //draw little pivot circle again at end to make hands seem to 'spring' from it
        pivotPaint.setColor(Color.parseColor(accentColor));
        pivotPaint.setStyle(Paint.Style.FILL);
        pivotPaint.setAntiAlias(true);
        // Drawn last so it covers the joined ends of all the hands.
        canvas.drawCircle((float) viewWidth / 2, (float) viewHeight / 2, (radius * .04f), pivotPaint);

        //trigger re-draw of view so the hands keep moving
        invalidate();
    }
}
