/*
 * Fetches divisions through a background job queue and hands the API response to a callback
 * supplied by the caller. The no-argument constructor wires in the application's JobManager and
 * the DivisionRepository singleton through initWithDefaults$default, and initWith can replace both
 * afterwards. getDivisions reads jobManager directly, so initWith must have run before it is
 * called.
 */
package com.garlevio.android.voicestorm.profile.edit;

import androidx.lifecycle.ViewModel;

import com.birbit.android.jobqueue.JobManager;
import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.profile.data.DivisionRepository;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDivisions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DivisionViewModel extends ViewModel {
  private JobManager jobManager;
  private DivisionRepository divisionRepository;

  public DivisionViewModel() {
    // Mask 3 has both bits set, so both defaults are taken and the null arguments are never used.
    initWithDefaults$default(this, null, null, 3, null);
  }

  /**
   * Static accessor the anonymous ApiTask uses to reach the repository field of the outer view
   * model.
   */
  public static final DivisionRepository getDivisionRepository(final DivisionViewModel viewModel) {
    return viewModel.divisionRepository;
  }

  /**
   * Calls initWith, replacing each argument whose bit is set in the mask with its default.
   */
  public static void initWithDefaults$default(DivisionViewModel divisionViewModel, JobManager jobManager, DivisionRepository divisionRepository, int i, Object object) {
    // Bit 1 replaces jobManager and bit 2 replaces the repository; mask 1, for example, keeps a
    // passed repository but swaps in the app's JobManager.
    if ((i & 1) != 0) {
      jobManager = VoiceStormApp.getAppContext().getJobManager();
    }
    if ((i & 2) != 0) {
      divisionRepository = DivisionRepository.INSTANCE;
    }
    divisionViewModel.initWith(jobManager, divisionRepository);
  }

  public final void initWith(JobManager jobManager, DivisionRepository divisionRepository) {
    this.jobManager = jobManager;
    this.divisionRepository = divisionRepository;
  }

  public final void getDivisions(final Function1<? super DsApiResponse<DsApiDivisions>, Unit> completion) {
    JobManager jobManager = this.jobManager;
    jobManager.addJobInBackground(new ApiTask<DsApiDivisions>() {
      @Override
      public DsApiResponse<DsApiDivisions> performRequest() {
        // The repository is read when the job performs its request, not when it is queued, so an
        // initWith call in between changes which repository answers.
        return getDivisionRepository(DivisionViewModel.this).getDivisions();
      }

      @Override
      protected void onSuccess() {
        completion.invoke(this.response);
      }

      @Override
      protected void onFailure() {
        // Failure invokes the same callback as success with the same response field, so the caller
        // must inspect the response itself to tell the two apart.
        completion.invoke(this.response);
      }
    });
  }
}
