/*
 * Gives Android's ViewModelProvider one shared factory that builds the app's ViewModels with their
 * constructor arguments. getInstance creates it once, taking a MineRepository, UserAuthRepository
 * and TaskRepository from Injection. create then decides which repository to pass by matching the
 * requested class against a fixed chain of seventeen ViewModel types. Any class outside that chain
 * falls through to the reflective construction of NewInstanceFactory. destroyInstance drops the
 * shared factory, so the next getInstance builds a new one through fresh Injection calls.
 */
package com.renverix.brandCat.app;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.renverix.brandCat.Repository.MineRepository;
import com.renverix.brandCat.Repository.TaskRepository;
import com.renverix.brandCat.Repository.UserAuthRepository;
import com.renverix.brandCat.ui.camera.viewmodel.PublishViewModel;
import com.renverix.brandCat.ui.login.viewmodel.LoginViewModel;
import com.renverix.brandCat.ui.login.viewmodel.OpenLoginViewModel;
import com.renverix.brandCat.ui.mine.viewmodel.MineViewModel;
import com.renverix.brandCat.ui.mine.viewmodel.MineWorksViewModel;
import com.renverix.brandCat.ui.mine.viewmodel.SettingViewModel;
import com.renverix.brandCat.ui.mine.viewmodel.VideoAccountViewModel;
import com.renverix.brandCat.ui.minenew.viewmodel.MineTaskListViewModel;
import com.renverix.brandCat.ui.task.viewmodel.TaskDescriptionViewModel;
import com.renverix.brandCat.ui.task.viewmodel.TaskMgrViewModel;
import com.renverix.brandCat.ui.task.viewmodel.TaskRecommendListViewModel;
import com.renverix.brandCat.ui.task.viewmodel.TaskRecommendViewModel;
import com.renverix.brandCat.ui.task.viewmodel.TaskTeamListViewModel;
import com.renverix.brandCat.ui.task.viewmodel.TaskTeamViewModel;
import com.renverix.brandCat.ui.tasknew.viewmodel.TaskDetailsViewModel;
import com.renverix.brandCat.ui.works.viewmodel.FinishedWorksViewModel;
import com.renverix.brandCat.ui.works.viewmodel.PublishingWorksViewModel;

public class AppViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    /**
     * volatile is what makes the double-checked locking in getInstance valid. Without it, another
     * thread could see a non-null reference before the constructor's field writes are visible. The
     * lint suppression covers holding the Application statically, which lives as long as the
     * process.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile AppViewModelFactory INSTANCE;

    /**
     * mRepository serves the seven mine, works and publish models, userAuthRepository the two
     * login models, and taskRepository the eight task models.
     */
    private final Application mApplication;
    private final MineRepository mRepository;

    private final UserAuthRepository userAuthRepository;

    private final TaskRepository taskRepository;

    /**
     * Only the first call's application is kept. Later calls return the existing factory and
     * ignore their argument, even if it differs. The outer null check skips locking once the
     * factory exists, and the inner one stops two threads that both passed the outer check from
     * building two factories.
     */
    public static AppViewModelFactory getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (AppViewModelFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppViewModelFactory(application,
                            Injection.provideMineRepository(), Injection.provideUserAuthRepository(),
                            Injection.provideTaskRepository());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The next getInstance runs Injection again and builds a new factory. ViewModels created
     * earlier keep the repositories they were given.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    private AppViewModelFactory(Application application,
                                MineRepository mineRepository,
                                UserAuthRepository userAuthRepository,
                                TaskRepository taskRepository) {
        this.mApplication = application;
        this.mRepository = mineRepository;
        this.userAuthRepository = userAuthRepository;
        this.taskRepository = taskRepository;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {

        // isAssignableFrom is true when the listed ViewModel is the requested class or a subtype
        // of it, and the first matching branch wins. For example, create(TaskMgrViewModel.class)
        // fails the six checks above its branch and returns a TaskMgrViewModel built with
        // taskRepository. create(ViewModel.class) would match the very first branch and yield a
        // MineViewModel.
        if (modelClass.isAssignableFrom(MineViewModel.class)) {
            return (T) new MineViewModel(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(MineWorksViewModel.class)) {
            return (T) new MineWorksViewModel(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            return (T) new LoginViewModel(mApplication, userAuthRepository);
        } else if (modelClass.isAssignableFrom(SettingViewModel.class)) {
            return (T) new SettingViewModel(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(VideoAccountViewModel.class)) {
            return (T) new VideoAccountViewModel(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(PublishViewModel.class)) {
            return (T) new PublishViewModel(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(TaskMgrViewModel.class)) {
            return (T) new TaskMgrViewModel(mApplication, taskRepository);
        } else if (modelClass.isAssignableFrom(FinishedWorksViewModel.class)) {
            return (T) new FinishedWorksViewModel(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(PublishingWorksViewModel.class)) {
            return (T) new PublishingWorksViewModel(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(TaskDescriptionViewModel.class)) {
            return (T) new TaskDescriptionViewModel(mApplication, taskRepository);
        } else if (modelClass.isAssignableFrom(TaskRecommendListViewModel.class)) {
            return (T) new TaskRecommendListViewModel(mApplication, taskRepository);
        } else if (modelClass.isAssignableFrom(TaskTeamListViewModel.class)) {
            return (T) new TaskTeamListViewModel(mApplication, taskRepository);
        } else if (modelClass.isAssignableFrom(TaskDetailsViewModel.class)) {
            return (T) new TaskDetailsViewModel(mApplication, taskRepository);
        } else if (modelClass.isAssignableFrom(MineTaskListViewModel.class)) {
            return (T) new MineTaskListViewModel(mApplication, taskRepository);
        } else if (modelClass.isAssignableFrom(TaskTeamViewModel.class)) {
            return (T) new TaskTeamViewModel(mApplication, taskRepository);
        } else if (modelClass.isAssignableFrom(TaskRecommendViewModel.class)) {
            return (T) new TaskRecommendViewModel(mApplication, taskRepository);
        } else if (modelClass.isAssignableFrom(OpenLoginViewModel.class)) {
            return (T) new OpenLoginViewModel(mApplication, userAuthRepository);
        }
        // Any other class is instantiated reflectively by NewInstanceFactory, which needs a public
        // no-argument constructor and throws otherwise.
        return super.create(modelClass);
    }

}
