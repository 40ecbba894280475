/*
 * Builds the three repositories the view model factory needs, each from a data source wrapped
 * around an API proxy made by HttpUtils.getInstance().create. The mine repository also gets a
 * local source, and the task repository is backed by ApiTaskMgr.
 */
package com.renverix.brandCat.app;

import com.common.httplib.HttpUtils;
import com.renverix.brandCat.Repository.MineRepository;
import com.renverix.brandCat.Repository.TaskRepository;
import com.renverix.brandCat.Repository.UserAuthRepository;
import com.renverix.brandCat.Repository.source.MineHttpDataSourceImpl;
import com.renverix.brandCat.Repository.source.MineLocalDataSourceImpl;
import com.renverix.brandCat.Repository.task.TaskHttpDataSourceImpl;
import com.renverix.brandCat.Repository.userAuth.UserAuthHttpDataSourceImpl;
import com.renverix.brandCat.Repository.userAuth.UserAuthLocalDataSourceImpl;
import com.renverix.brandCat.api.ApiLogin;
import com.renverix.brandCat.api.ApiMine;
import com.renverix.brandCat.api.ApiTaskMgr;

public class Injection {

    public static MineRepository provideMineRepository() {
        return MineRepository.getInstance(MineHttpDataSourceImpl.getInstance(HttpUtils.getInstance().create(ApiMine.class)), MineLocalDataSourceImpl.getInstance());
    }

    public static UserAuthRepository provideUserAuthRepository() {
        ApiLogin auth = HttpUtils.getInstance().create(ApiLogin.class);
        // A new local data source object is built on every call and handed to
        // UserAuthRepository.getInstance along with the HTTP source.
        UserAuthLocalDataSourceImpl uald = new UserAuthLocalDataSourceImpl();
        return UserAuthRepository.getInstance(UserAuthHttpDataSourceImpl.getInstance(auth), uald);
    }

    public static TaskRepository provideTaskRepository() {
        ApiTaskMgr taskApi = HttpUtils.getInstance().create(ApiTaskMgr.class);
        // Unlike the other two, the HTTP source here is built with new on every call rather than
        // through a getInstance method.
        return TaskRepository.getInstance(new TaskHttpDataSourceImpl(taskApi));
    }


}
