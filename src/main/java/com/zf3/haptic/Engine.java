/*
 * Drives the device vibrator for single hits and patterns, and skips all playback while the ringer
 * is silent. The Vibrator and AudioManager are looked up from the global context on every call
 * rather than cached. On API 26 and above, amplitudes go straight into VibrationEffect. Older
 * devices cannot vary strength, so playPattern turns the amplitude waveform into an on/off timing
 * array.
 */
package com.zf3.haptic;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.zf3.core.ServiceLocator;
import com.zf3.core.ZLog;

public class Engine {
    private static final String TAG = "Haptic";

    /**
     * Fetches the service again on each call, so no instance is kept between calls.
     */
    private static Vibrator getService() {
        return (Vibrator)ServiceLocator.instance().getGlobalContext()
                .getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Only logs the device's capabilities; it sets up no state.
     */
    public Engine() {
        Vibrator vibrator = getService();
        boolean amplitudeSupported = hasAmplitudeControl();
        ZLog.d(TAG, String.format("Haptic supported: %b, amplitude control: %b", vibrator.hasVibrator(), amplitudeSupported));
    }

    private boolean isEnabled() {
        Context context = ServiceLocator.instance().getGlobalContext();
        AudioManager manager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // A missing AudioManager counts as enabled, and only silent mode blocks playback; vibrate
        // mode still vibrates.
        return manager == null || manager.getRingerMode() != AudioManager.RINGER_MODE_SILENT;
    }

    public boolean hasAmplitudeControl() {
        // Amplitude control exists only from Android O (API 26).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return getService().hasAmplitudeControl();
        }
        return false;
    }

    public boolean isSupported() {
        return getService().hasVibrator();
    }

    public void playEvent(long durationMs, int amplitude) {
        if (!isEnabled()) { return; }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getService().vibrate(VibrationEffect.createOneShot(durationMs, amplitude));
        } else {
            // Before O, amplitude is ignored and only the duration is used.
            getService().vibrate(durationMs);
        }
    }

    public void playPattern(long[] duration, int[] amplitude) {
        // Empty arrays or a silent ringer mean nothing is played.
        if (duration.length == 0 || amplitude.length == 0 || !isEnabled()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // createWaveform pairs each duration with the amplitude at the same index; -1 means no
            // repeat.
            getService().vibrate(VibrationEffect.createWaveform(duration, amplitude, -1));
        } else {
            // Prior to O, the actual vibrator amplitude could not be changed, so it has to be created manually
            // The desired pattern has to be converted to be handled by the vibrator, where pauses and vibrations
            // have to be alternate in the array. In this system it is assumed the first value is a pause.
            long[] vibratorTiming = new long[duration.length + 1];
            // Length of the run being gathered, and whether that run is vibrating; the first slot
            // is always a pause, so gathering starts in the off state.
            long nextDurationMs = 0;
            boolean nextAmpIsActive = false;
            // Runs one step past the end so the last vibrating run is flushed. Example: durations
            // {100,200,50}, amplitudes {0,255,255} give {100,250,0,0}, which is a 100 ms pause and
            // then 250 ms of vibration.
            for (int i = 0, j = 0; i <= duration.length; i++) {
                boolean isAmplitudeActive = i < duration.length && amplitude[i] > 0;
                // A change between on and off closes the current run; if the first step is already
                // on, a 0 ms pause is written first.
                if (nextAmpIsActive ^ isAmplitudeActive) {
                    vibratorTiming[j++] = nextDurationMs;
                    nextDurationMs = 0;
                    nextAmpIsActive = isAmplitudeActive;
                }

                if (i < duration.length)
                    nextDurationMs += duration[i];
            }
            // Unused trailing slots stay 0, and -1 plays the pattern once.
            getService().vibrate(vibratorTiming, -1);
        }
    }
}
