package com.renverix.brandCat.host;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of JobIntentService work (registered in robolectric.properties): Robolectric's
 * JobScheduler keeps only the JobInfo of enqueued work, so this keeps the work's intent as well, for
 * a test or the start command (AppStart) to hand to the service as the phone's scheduler would.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class JobWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    /**
     * Static, so it is shared by every test in the process. Work not taken stays here for later
     * tests.
     */
    private static final List<Intent> enqueued = new ArrayList<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        // The intent is kept even if super.enqueue then rejects the job.
        enqueued.add(work.getIntent());
        return super.enqueue(job, work);
    }

    /** The newest enqueued work not yet taken, or null. */
    public static Intent take() {
        // take() works newest first, while takeAll() returns oldest first.
        return enqueued.isEmpty() ? null : enqueued.remove(enqueued.size() - 1);
    }

    /** All enqueued work not yet taken, oldest first. */
    public static List<Intent> takeAll() {
        List<Intent> all = new ArrayList<>(enqueued);
        enqueued.clear();
        return all;
    }
}
