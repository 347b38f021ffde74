// Stand-in for the particle library's ParticleSystem: a one-shot burst of image views that fly
// out from an emitter view, spin and fade, drawn on the activity's decor view.
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final int drawableResId;
    private final long timeToLive;
    private final Random random = new Random();
    private float minSpeed, maxSpeed;              // pixels per millisecond
    private float minRotationSpeed, maxRotationSpeed; // degrees per second
    private int minInitialRotation, maxInitialRotation; // degrees

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableResId = drawableRedId;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setSpeedRange(float min, float max) {
        minSpeed = min;
        maxSpeed = max;
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float min, float max) {
        minRotationSpeed = min;
        maxRotationSpeed = max;
        return this;
    }

    public ParticleSystem setInitialRotationRange(int min, int max) {
        minInitialRotation = min;
        maxInitialRotation = max;
        return this;
    }

    public void oneShot(View emitter, int numParticles) {
        final ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        int[] loc = new int[2];
        emitter.getLocationInWindow(loc);
        float centerX = loc[0] + emitter.getWidth() / 2f;
        float centerY = loc[1] + emitter.getHeight() / 2f;
        int count = Math.min(numParticles, maxParticles);
        for (int i = 0; i < count; i++) {
            final ImageView particle = new ImageView(activity);
            particle.setImageResource(drawableResId);
            parent.addView(particle, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            particle.setX(centerX);
            particle.setY(centerY);
            float rotation = minInitialRotation + random.nextInt(maxInitialRotation - minInitialRotation + 1);
            particle.setRotation(rotation);
            double angle = random.nextDouble() * 2 * Math.PI;
            float distance = between(minSpeed, maxSpeed) * timeToLive;
            float spin = between(minRotationSpeed, maxRotationSpeed) * timeToLive / 1000f;
            particle.animate()
                    .translationXBy((float) (Math.cos(angle) * distance))
                    .translationYBy((float) (Math.sin(angle) * distance))
                    .rotationBy(spin)
                    .alpha(0f)
                    .setDuration(timeToLive)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            parent.removeView(particle);
                        }
                    });
        }
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }
}
