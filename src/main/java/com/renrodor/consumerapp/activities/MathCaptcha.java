/*
 * Draws a captcha bitmap with a random one-digit sum, difference or product, and stores the
 * expected result in answer. The constructor sets the size and options first, then calls image().
 * image() fills the background, picks two digits and an operator, and computes answer. It then
 * draws the three characters at random offsets. oper() turns the operator index into its symbol,
 * so the picture and the answer use the same numbering.
 */
package com.renrodor.consumerapp.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.Random;

public class MathCaptcha extends Captcha {

    /**
     * Math options.
     *
     * | PLUS_MINUS - Addition and subtraction only.
     * | PLUS_MINUS_MULTIPLY - Addition, subtraction and multiplication only.
     */
    public enum MathOptions {
        PLUS_MINUS,
        PLUS_MINUS_MULTIPLY,
    }

    /**
     * Read by image() to decide whether multiplication can be picked.
     */
    protected MathOptions options;

    /**
     * @param width  The image width.
     * @param height The image height.
     */
    public MathCaptcha(int width, int height, MathOptions options) {
        this.height = height;
        this.setWidth(width);
        this.options = options;
        this.usedColors = new ArrayList<>();
        // image() reads options, so options must be assigned before this call.
        this.image = image();
    }

    @Override
    protected Bitmap image() {
        Shader shader = new LinearGradient(0f, 0f, getWidth() / 2, height / 2, 0, 0, Shader.TileMode.MIRROR);
        Paint backgroundPaint = new Paint();
        backgroundPaint.setDither(true);
        backgroundPaint.setShader(shader);

        Bitmap bitmap = Bitmap.createBitmap(getWidth(), height, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(bitmap);
        c.drawRect(0f, 0f, getWidth(), height, backgroundPaint);

        Shader textShader = new LinearGradient(0f, 0f, getWidth() / 2, height / 2, color(), color(), Shader.TileMode.CLAMP);
        Paint textPaint = new Paint();
        textPaint.setDither(true);
        textPaint.setShader(textShader);
        // The ratio is taken in floating point. For example, 300 / 100 * 20 = 60, and a
        // width smaller than height still gives a non-zero text size.
        textPaint.setTextSize((float) getWidth() / height * 20);

        // Seeded from the clock, so two captchas built in the same millisecond get the same
        // problem.
        Random rand = new Random(System.currentTimeMillis());
        // Each operand is 1 to 9, a single digit, so toCharArray()[0] below captures the whole
        // number.
        Integer num1 = rand.nextInt(9) + 1;
        Integer num2 = rand.nextInt(9) + 1;

        // nextInt(3) gives 0 to 2 and nextInt(2) gives 0 to 1, so multiplication (2) can only come
        // up under PLUS_MINUS_MULTIPLY.
        int oper = rand.nextInt((options == MathOptions.PLUS_MINUS_MULTIPLY) ? 3 : 2);
        // Putting the larger operand first keeps subtraction non-negative: 3 and 7 become 7 and 3,
        // and 7 - 3 gives answer "4".
        if (num1 < num2) {
            Integer tmp = num1;
            num1 = num2;
            num2 = tmp;
        }

        // These case numbers match oper(), so the drawn symbol agrees with the stored answer.
        switch (oper) {
            case 0: {
                answer = "" + (num1 + num2);
                break;
            }
            case 1: {
                answer = "" + (num1 - num2);
                break;
            }
            case 2: {
                answer = "" + (num1 * num2);
                break;
            }
        }

        char[] image_chars = {
                String.valueOf(num1).toCharArray()[0],
                oper(oper),
                String.valueOf(num2).toCharArray()[0],
        };

        for (int i = 0; i < 3; i++) {
            // Each character moves right of the previous one by 30 to 94 pixels, and its baseline
            // lands between 50 and 99.
            x += 30 + (Math.abs(rand.nextInt()) % 65);
            y = 50 + (Math.abs(rand.nextInt()) % 50);

            c = new Canvas(bitmap);
            // Only the two digits are skewed, by a value between -1 and 1. The skew is reset after
            // every draw so the operator stays upright.
            if (i != 1) {
                textPaint.setTextSkewX(rand.nextFloat() - rand.nextFloat());
            }

            c.drawText(image_chars, i, 1, x, y, textPaint);
            textPaint.setTextSkewX(0f);
        }

        return bitmap;
    }

    /**
     * Maps 1 to '-', 2 to '*', and every other value, including 0, to '+'.
     */
    static public char oper(Integer i) {
        switch (i) {
            case 1: {
                return '-';
            }
            case 2: {
                return '*';
            }
        }
        return '+';
    }
}
