package jalradex.hoh.ui.utilis;

/**
 * Times the full-screen ads of a screen: started when it shows, cancelled when it goes.
 */
public interface FullScreenAdsPresenter {
    void startAdsTimer();

    void cancelAdsTimer();
}
