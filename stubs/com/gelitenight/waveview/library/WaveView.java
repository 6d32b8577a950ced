/*
 * Stand-in for the WaveView library, which no package registry serves: a small view that draws a
 * water level with a moving sine wave inside a circle or a square. It holds only what this app calls.
 */
package com.gelitenight.waveview.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import wave.WaveShape;

/**
 * Fills a circle or square with a two-tone sine wave. a() paints one wave length of the behind and
 * front colours into a bitmap shader that repeats sideways, and it rebuilds that shader on each
 * size change. onDraw scales the shader by amplitudeRatio over the 0.05 default, shifts it
 * sideways by waveShiftRatio of the width, and moves it up or down to the water level, then
 * strokes the border. Nothing is filled until setShowWave(true). Changes to n or o show only after
 * the next a() call.
 */
public class WaveView extends View {
    private static final float DEFAULT_AMPLITUDE_RATIO = 0.05f;

    /** Front wave colour. */
    public int n = Color.parseColor("#28FFFFFF");
    /** Behind wave colour. */
    public int o = Color.parseColor("#3CFFFFFF");
    /** The wave shader; null until a() builds it for the current size. */
    public BitmapShader b;

    private final Matrix shaderMatrix = new Matrix();
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float waterLevelRatio = 0.5f;
    private float amplitudeRatio = DEFAULT_AMPLITUDE_RATIO;
    private float waveShiftRatio;
    private boolean showWave;
    private WaveShape shapeType = WaveShape.CIRCLE;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /** Sets the border width in pixels and its colour. */
    public void b(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    /** Draws one wave length of the behind and front waves, at half height, into the shader. */
    public void a() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(2);
        float amplitude = height * DEFAULT_AMPLITUDE_RATIO;
        double frequency = 2 * Math.PI / width;
        for (int x = 0; x <= width; x++) {
            float behind = (float) (height / 2f + amplitude * Math.sin((x + width / 4f) * frequency));
            paint.setColor(o);
            canvas.drawLine(x, behind, x, height, paint);
        }
        for (int x = 0; x <= width; x++) {
            float front = (float) (height / 2f + amplitude * Math.sin(x * frequency));
            paint.setColor(n);
            canvas.drawLine(x, front, x, height, paint);
        }
        b = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        wavePaint.setShader(b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        a();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (showWave && b != null) {
            // Stretch the wave to the amplitude, shift it along, and lift it to the water level.
            shaderMatrix.setScale(1, amplitudeRatio / DEFAULT_AMPLITUDE_RATIO, 0, height / 2f);
            shaderMatrix.postTranslate(waveShiftRatio * width, (0.5f - waterLevelRatio) * height);
            b.setLocalMatrix(shaderMatrix);
            wavePaint.setShader(b);
        } else {
            wavePaint.setShader(null);
        }
        float border = borderPaint.getStrokeWidth();
        if (shapeType == WaveShape.CIRCLE) {
            float radius = Math.min(width, height) / 2f;
            if (wavePaint.getShader() != null) {
                canvas.drawCircle(width / 2f, height / 2f, radius - border, wavePaint);
            }
            if (border > 0) {
                canvas.drawCircle(width / 2f, height / 2f, radius - border / 2f, borderPaint);
            }
        } else {
            if (wavePaint.getShader() != null) {
                canvas.drawRect(border, border, width - border, height - border, wavePaint);
            }
            if (border > 0) {
                canvas.drawRect(border / 2f, border / 2f, width - border / 2f, height - border / 2f, borderPaint);
            }
        }
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public boolean isShowWave() {
        return showWave;
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public void setShapeType(WaveShape shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }
}
