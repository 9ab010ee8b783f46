package com.dalvafen.bussiness.app;

/**
 * The running application as the modules see it.
 */
public interface IApp {

    /**
     * Second start-up step, run once the user has accepted the privacy policy.
     */
    void initSecondStep();
}
