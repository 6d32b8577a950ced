/*
 * Stand-in, part of the WaveView stand-in in stubs/: the shapes the wave can fill.
 */
package wave;

public enum WaveShape {
    CIRCLE,
    SQUARE
}
