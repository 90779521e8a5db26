package com.jalralin.internal;

/**
 * Lists sensor kinds alphabetically with Unknown last, as plain constants without data; adding a
 * member mid-list shifts every later ordinal.
 */
public enum SensorType
{
    Accelerometer,
    AmbientTemperature,
    GameRotationVector,
    GeomagneticRotationVector,
    Gravity,
    Gyroscope,
    GyroscopeUncalibrated,
    HeartRate,
    Light,
    LinearAcceleration,
    MagneticField,
    MagneticFieldUncalibrated,
    Orientation,
    Pressure,
    Proximity,
    RelativeHumidity,
    RotationVector,
    SignificantMotion,
    StepCounter,
    StepDetector,
    Temperature,
    Unknown,
}
