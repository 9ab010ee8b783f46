/*
 * Holds no fields of its own and only groups the card's nested types: the TipsType enum, and
 * MiniProgramConfig, which wraps one Config holding an id and a path.
 */
package com.dalvafen.http.pojo.device;

/**
 * A 4G device's SIM card.
 */
public class SimCardInfo {

    /**
     * How a card's state is told to the user.
     */
    public enum TipsType {
        /**
         * Sole constant of the enum.
         */
        ONLY_TIPS
    }

    /**
     * The WeChat mini program that recharges the card.
     */
    public static class MiniProgramConfig {

        private Config config;

        public Config getConfig() {
            return config;
        }
    }

    public static class Config {

        private String id;
        private String path;

        public String getId() {
            return id;
        }

        public String getPath() {
            return path;
        }
    }
}
