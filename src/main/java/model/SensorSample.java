/*
 * Immutable pair of a sensor type and one reading, both public final fields.
 */
package model;

/**
 * One sensor reading: the sensor type and its value.
 */
public class SensorSample {
    public final int type;
    public final float value;

    public SensorSample(int type, float value) {
        this.type = type;
        this.value = value;
    }
}
