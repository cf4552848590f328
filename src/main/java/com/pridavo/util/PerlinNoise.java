package com.pridavo.util;

import com.badlogic.gdx.math.MathUtils;

public class PerlinNoise
{
    private static final int NUM_VALUES = 100;

    private float[] gradient = new float[NUM_VALUES];

    public PerlinNoise()
    {
        for (int i = 0; i < NUM_VALUES; i++) gradient[i] = MathUtils.random(-1f, 1f);
    }

    /**
     * One-dimensional gradient noise from a table of 100 random slopes; the input repeats every
     * 100 units.
     */
    private float noise(float x)
    {
        float p = MathUtils.floor(x);
        float g0 = gradient[Math.floorMod((int) p, NUM_VALUES)];
        float g1 = gradient[Math.floorMod((int) p + 1, NUM_VALUES)];

        float x_fraction = x - p;

        float w0 = g0 * (x_fraction);
        float w1 = g1 * (x_fraction - 1);

        return interpolate(x_fraction, w0, w1);
    }

    private float interpolate(float s, float v1, float v2)
    {
        // 6s^5 - 15s^4 + 10s^3 has zero first and second derivatives at 0 and 1.
        float t = 10 * s * s * s - 15 * s * s * s * s + 6 * s * s * s * s * s; //quintic curve
        return (1 - t) * v1 + t * v2;
    }

    /**
     * Sums octaves from f_min, doubling the frequency each step; amplitude is multiplied by
     * persistence each time.
     */
    public float value(float x, float f_min, float f_max, float persistence)
    {
        //apply noise for different levels of the octaves and sum results
        float a = 1;
        float f = f_min;
        float sum = 0.0f;

        while (f <= f_max)
        {
            sum += a * noise(f * x);
            f *= 2.0;
            a *= persistence;
        }
        return sum;
    }
}
