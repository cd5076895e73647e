/*
 * Plain holder for the app's server address and feature switches, grouped in one nested Main
 * object. Main is created together with the outer object and has no setter, so getMain returns it
 * even before any values are filled. The flags are primitive booleans, so each reads false until
 * set, and the server URL reads null.
 */
package com.renbevia.velderioModule.entities;

/** The app config from res/raw/app_config.json. */
public class AppConfig {
    private Main main = new Main();

    public Main getMain() { return main; }

    /**
     * Static nested type, so it can be built without an AppConfig instance; every field has a
     * matching getter and setter, and the boolean getters use the is prefix.
     */
    public static class Main {
        private String serverUrl;
        private boolean serverSpring;
        private boolean additionalCheckExist;
        private boolean haveUKGC;
        private boolean operatorIntegrationEnabled;
        private boolean haveWithdrawFromBranches;
        private boolean pushNotificationsEnabled;

        public String getServerUrl() { return serverUrl; }
        public void setServerUrl(String serverUrl) { this.serverUrl = serverUrl; }
        public boolean isServerSpring() { return serverSpring; }
        public void setServerSpring(boolean serverSpring) { this.serverSpring = serverSpring; }
        public boolean isAdditionalCheckExist() { return additionalCheckExist; }
        public void setAdditionalCheckExist(boolean additionalCheckExist) { this.additionalCheckExist = additionalCheckExist; }
        public boolean isHaveUKGC() { return haveUKGC; }
        public void setHaveUKGC(boolean haveUKGC) { this.haveUKGC = haveUKGC; }
        public boolean isOperatorIntegrationEnabled() { return operatorIntegrationEnabled; }
        public void setOperatorIntegrationEnabled(boolean operatorIntegrationEnabled) { this.operatorIntegrationEnabled = operatorIntegrationEnabled; }
        public boolean isHaveWithdrawFromBranches() { return haveWithdrawFromBranches; }
        public void setHaveWithdrawFromBranches(boolean haveWithdrawFromBranches) { this.haveWithdrawFromBranches = haveWithdrawFromBranches; }
        public boolean isPushNotificationsEnabled() { return pushNotificationsEnabled; }
        public void setPushNotificationsEnabled(boolean pushNotificationsEnabled) { this.pushNotificationsEnabled = pushNotificationsEnabled; }
    }
}
