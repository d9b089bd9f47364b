/*
 * Contract for app settings: fetch them from the cloud into a View callback, and save or read one
 * Settings object locally.
 */
package jalradex.hoh.cloud.presenter;

import jalradex.hoh.BaseView;
import jalradex.hoh.model.Settings;
import jalradex.hoh.utility.AppError;

public interface SettingsPresenter {
    void fetchSettings(View mView);

    void saveSettings(Settings  settings);

    Settings getSettings();


    interface View extends BaseView {
        void onSettingsFetched(Settings mSettings);
        void onSettingsFetchFailed(AppError mAppError);
    }
}
