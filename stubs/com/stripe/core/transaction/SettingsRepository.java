// Stand-in for the card-reader SDK's SettingsRepository (com.stripe.core.transaction): the account's
// reader settings, its tipping config and the transaction settings the adapters read and write.
package com.stripe.core.transaction;

import com.stripe.proto.terminal.terminal.pub.message.config.TippingConfigPb;

public interface SettingsRepository {
    TippingConfigPb getTippingConfig();

    Settings getSettings();

    void setSettings(Settings settings);
}
