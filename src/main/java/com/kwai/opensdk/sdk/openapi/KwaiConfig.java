/*
 * Holds five launch and display options, all false by default and fixed once built: a Builder
 * collects them through chained setters, build copies them into a new config, and the config
 * exposes them only through getters.
 */
package com.kwai.opensdk.sdk.openapi;

import java.io.Serializable;

public class KwaiConfig implements Serializable {
    /**
     * An explicit serialVersionUID keeps the serialized form's identity from shifting with the
     * computed default when members change.
     */
    private static final long serialVersionUID = 5705896069743590223L;

    private boolean isSetNewTaskFlag = false;
    private boolean isSetClearTaskFlag = false;
    private boolean isGoToMargetAppNotInstall = false;
    private boolean isGoToMargetAppVersionNotSupport = false;
    private boolean isShowDefaultLoading = false;

    /**
     * Private, so a config can only come from Builder.build; it copies the builder's values at
     * that moment, so later setter calls on the builder leave this instance unchanged.
     */
    private KwaiConfig(Builder builder) {
        this.isSetNewTaskFlag = builder.isSetNewTaskFlag;
        this.isSetClearTaskFlag = builder.isSetClearTaskFlag;
        this.isGoToMargetAppNotInstall = builder.isGoToMargetAppNotInstall;
        this.isGoToMargetAppVersionNotSupport = builder.isGoToMargetAppVersionNotSupport;
        this.isShowDefaultLoading = builder.isShowDefaultLoading;
    }

    public boolean isSetNewTaskFlag() {
        return isSetNewTaskFlag;
    }

    public boolean isSetClearTaskFlag() {
        return isSetClearTaskFlag;
    }

    public boolean isGoToMargetAppNotInstall() {
        return this.isGoToMargetAppNotInstall;
    }

    public boolean isGoToMargetAppVersionNotSupport() {
        return this.isGoToMargetAppVersionNotSupport;
    }

    public boolean isShowDefaultLoading() {
        return this.isShowDefaultLoading;
    }

    /**
     * Each setter overwrites one flag and returns this for chaining; a flag never set stays false,
     * and one builder can build several configs.
     */
    public static final class Builder {
        private boolean isSetNewTaskFlag = false;
        private boolean isSetClearTaskFlag = false;
        private boolean isGoToMargetAppNotInstall = false;
        private boolean isGoToMargetAppVersionNotSupport = false;
        private boolean isShowDefaultLoading = false;

        public Builder setSetNewTaskFlag(boolean setNewTaskFlag) {
            isSetNewTaskFlag = setNewTaskFlag;
            return this;
        }

        public Builder setShowDefaultLoading(boolean showDefaultLoading) {
            isShowDefaultLoading = showDefaultLoading;
            return this;
        }

        public Builder setSetClearTaskFlag(boolean setClearTaskFlag) {
            isSetClearTaskFlag = setClearTaskFlag;
            return this;
        }


        public Builder setGoToMargetAppNotInstall(boolean isGoToMargetAppNotInstall) {
            this.isGoToMargetAppNotInstall = isGoToMargetAppNotInstall;
            return this;
        }

        public Builder setGoToMargetAppVersionNotSupport(boolean isGoToMargetAppVersionNotSupport) {
            this.isGoToMargetAppVersionNotSupport = isGoToMargetAppVersionNotSupport;
            return this;
        }


        /**
         * For example, new Builder().setShowDefaultLoading(true).build() gives a config whose
         * isShowDefaultLoading is true and whose other four getters return false.
         */
        public KwaiConfig build() {
            return new KwaiConfig(this);
        }
    }
}
