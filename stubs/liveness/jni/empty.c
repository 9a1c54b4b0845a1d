/*
 * STAND-IN for the liveness engine's libraries libnenn.so and libc++_shared.so (device parts that
 * are not rebuilt): AliveDetector loads them before the engine; the engine's stand-in needs
 * nothing from them, so they are empty.
 */
