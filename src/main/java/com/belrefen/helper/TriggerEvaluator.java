/*
 * Decides whether an in-app message's trigger conditions hold against one snapshot of device and
 * app signals. The single public entry, matches, runs a fixed chain of per-signal checks joined by
 * short-circuit AND. Evaluation stops at the first failing check, which writes one verbose log
 * line naming the signal. Most checks return true when their enable flag is off; otherwise they
 * hand off to shared helpers for exact, regex, numeric, range, list and set comparisons. The class
 * keeps no fields, and the only state it touches is the message itself, whose default event delay
 * checkEvent may overwrite.
 */
package com.belrefen.helper;

import android.location.Location;

import com.belrefen.logging.JsonUtils;
import com.belrefen.logging.Logger2;
import com.belrefen.logging.MoustacheRenderer;
import com.belrefen.model.AppMessage;
import com.belrefen.model.Signals;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static and no fields are declared, so a call's result depends only on the
 * message and signals passed in.
 */
public final class TriggerEvaluator {

    // MAIN MATCHES FUNCTION
    public static boolean matches(AppMessage appMessage, Signals signals) {
        // Returns true only when every check returns true. The && chain runs left to right and
        // stops at the first false, so later checks are skipped once one fails. This matters for
        // checkEvent, which writes into the message, and for checks that parse message strings:
        // their NumberFormatException escapes from here instead of counting as a non-match.
        // Reordering the chain changes which log line appears and whether that write happens.
        return checkStartEndDate(appMessage, signals) &&
                checkTime(appMessage, signals) &&
                checkIdle(appMessage, signals) &&
                checkLocation(appMessage, signals) &&
                checkApps(appMessage, signals) &&
                checkConnectivity(appMessage, signals) &&
                checkBattery(appMessage, signals) &&
                checkBrightness(appMessage, signals) &&
                checkWeather(appMessage, signals) &&
                checkActivity(appMessage, signals) &&
                checkRoaming(appMessage, signals) &&
                checkMemory(appMessage, signals) &&
                checkMobileOperator(appMessage, signals) &&
                checkPhoneSignal(appMessage, signals) &&
                checkHeadphones(appMessage, signals) &&
                checkNoise(appMessage, signals) &&
                checkProximity(appMessage, signals) &&
                checkVolume(appMessage, signals) &&
                checkLinearAccelerator(appMessage, signals) &&
                checkGyroscope(appMessage, signals) &&
                checkOrientation(appMessage, signals) &&
                checkDevice(appMessage, signals) &&
                checkAeroplane(appMessage, signals) &&
                checkUnlock(appMessage, signals) &&
                checkLocale(appMessage, signals) &&
                checkVersion(appMessage, signals) &&
                checkNotification(appMessage, signals) &&
                checkIdentity(appMessage, signals) &&
                checkEvent(appMessage, signals) &&
                checkAppOpen(appMessage, signals) &&
                checkNumber(appMessage, signals) &&
                checkCustom(appMessage, signals);
    }

    // CHECK FUNCTIONS
    private static boolean checkStartEndDate(AppMessage appMessage, Signals signals) {
        // The message is live from StartDate through EndDate inclusive, and both dates are
        // compared against local_epoch_ms rather than epoch_ms. A start equal to the current local
        // time passes.
        if (appMessage.StartDate > signals.local_epoch_ms) {
            Logger2.verbose(" \u2716\ufe0e Message start date in the future");
            return false;
        }

        // An ongoing end date skips the EndDate comparison entirely, so whatever EndDate holds is
        // ignored.
        if (appMessage.EndDateOngoing) {
            return true;
        }

        if (appMessage.EndDate < signals.local_epoch_ms) {
            Logger2.verbose(" \u2716\ufe0e Message end date already past");
            return false;
        }

        return true;
    }

    /**
     * When enabled, the current time must fall inside the valid window under the message's range
     * operator. matchesLongRange returns false for any operator other than BETWEEN or NOT_BETWEEN,
     * so an unrecognised operator blocks the message.
     */
    private static boolean checkTime(AppMessage appMessage, Signals signals) {
        if (appMessage.TrigTimeEnabled) {
            long tempSignalsEpoch;
            // The GMT flag picks the clock the window bounds are measured against: epoch_ms when
            // set, local_epoch_ms otherwise. The same bounds therefore shift by the device's
            // offset depending on this flag.
            if (appMessage.TrigTimeIsGmt) {
                tempSignalsEpoch = signals.epoch_ms;
            } else {
                tempSignalsEpoch = signals.local_epoch_ms;
            }
            if (!matchesLongRange(tempSignalsEpoch, appMessage.TrigTimeValidDateStart, appMessage.TrigTimeValidDateEnd, appMessage.TrigTimeValidOperator)) {
                Logger2.verbose(" \u2716\ufe0e Time signal not matching");
                return false;
            }
        }
        return true;
    }

    private static boolean checkIdle(AppMessage appMessage, Signals signals) {
        if (appMessage.TrigIdleEnabled) {
            // compareLong puts the signal on the left of the operator. With GREATER_THAN and
            // TrigIdleValue 60000, the check passes when idleTime_ms is 90000 (90000 > 60000) and
            // fails at 30000.
            if (!compareLong(appMessage.TrigIdleValue, signals.idleTime_ms, appMessage.TrigIdleOperator)) {
                Logger2.verbose(" \u2716\ufe0e Idle signal value not matching");
                return false;
            }
        }
        return true;
    }

    private static boolean checkLocation(AppMessage appMessage, Signals signals) {
        if (appMessage.TrigLocationEnabled) {
            // The type string is matched ignoring case. A type not among the five handled here
            // falls through to the final return and passes.
            if (appMessage.TrigLocationType.equalsIgnoreCase("COUNTRIES")) {
                // Check for Multi-Country
                if (appMessage.TrigLocationCountries.size() > 0) {
                    // For a list, EQUALS and LIKE pass when any entry matches countryCode, while
                    // NOT_EQUALS and NOT_LIKE pass only when countryCode differs from every entry.
                    // An empty list skips the test.
                    if (!matchesStringList(appMessage.TrigLocationCountries, signals.countryCode, appMessage.TrigLocationOperator)) {
                        Logger2.verbose(" \u2716\ufe0e Location signal Multi-Country not matching");
                        return false;
                    }
                }
            } else if (appMessage.TrigLocationType.equalsIgnoreCase("COUNTRY")) {
                // Check Country
                if (!compareString(appMessage.TrigLocationCountry, signals.countryCode, appMessage.TrigLocationOperator)) {
                    Logger2.verbose(" \u2716\ufe0e Location signal Country not matching");
                    return false;
                }
            } else if (appMessage.TrigLocationType.equalsIgnoreCase("EXACT")) {
                // CHECK EXACT LOCATION
                Location targetLocation = new Location("message");
                Location currentLocation;
                // Double.parseDouble throws on a null or non-numeric coordinate string, and the
                // exception leaves matches instead of failing this check.
                targetLocation.setLatitude(Double.parseDouble(appMessage.TrigLocationGeoLat));
                targetLocation.setLongitude(Double.parseDouble(appMessage.TrigLocationGeoLong));
                currentLocation = new Location("gps");
                currentLocation.setLatitude(signals.sensorInfo.latitude);
                currentLocation.setLongitude(signals.sensorInfo.longitude);
                // Both points must lie strictly inside latitude -90..90 and longitude -180..180. A
                // reading outside that range makes the message fail rather than pass.
                if (isValidLocation(targetLocation) && isValidLocation(currentLocation)) {
                    // Location.distanceTo returns metres as a float, and the int cast drops the
                    // fraction, so 499.9 m becomes 499.
                    int distance = (int) targetLocation.distanceTo(currentLocation);
                    // The distance is the signal side of compareLong. LESS_THAN with a range of
                    // 500 passes for a device 320 m away and fails at exactly 500 m, where
                    // LESS_THAN_OR_EQUALS_TO would pass.
                    if (!compareLong(appMessage.TrigLocationGeoRange, distance, appMessage.TrigLocationOperator)) {
                        Logger2.verbose(" \u2716\ufe0e Location signal Exact location not matching");
                        return false;
                    }
                } else {
                    // Can't verify location
                    Logger2.verbose(" \u2716\ufe0e Location signal Exact location can't be verified");
                    return false;
                }
            } else if (appMessage.TrigLocationType.equalsIgnoreCase("HOME")) {
                // CHECK HOME LOCATION
                if ((!signals.isHome || !appMessage.TrigLocationOperator.equals("NOT_EQUALS"))
                    && (signals.isHome || !appMessage.TrigLocationOperator.equals("EQUALS"))) {
                    return true;
                } else {
                    Logger2.verbose(" \u2716\ufe0e Location signal Home location not matching.");
                    return false;
                }
            } else if (appMessage.TrigLocationType.equalsIgnoreCase("WORK")) {
                // CHECK WORK LOCATION
                if ((!signals.isWork || !appMessage.TrigLocationOperator.equals("NOT_EQUALS"))
                    && (signals.isWork || !appMessage.TrigLocationOperator.equals("EQUALS"))) {
                    return true;
                } else {
                    Logger2.verbose(" \u2716\ufe0e Location signal Work location not matching.");
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean checkApps(AppMessage appMessage, Signals signals) {
        if (appMessage.TrigAppEnabled) {
            ArrayList<String> apps = new ArrayList<>();
            // A non-empty package list takes precedence, and the single package field is then
            // ignored. The list is read in place and not changed below. With neither set, the app
            // condition is skipped.
            if (appMessage.TrigAppPackageUrls.size() > 0) {
                apps = appMessage.TrigAppPackageUrls;
            } else {
                if (appMessage.TrigAppPackageUrl.length() > 0) {
                    apps.add(appMessage.TrigAppPackageUrl);
                }
            }
            if (apps.size() > 0) {
                // Each wanted package must appear exactly in installedApps. The action type
                // decides how many of them must be present or absent.
                if (!matchesAppStates(apps, signals.installedApps, appMessage.TrigAppActionType)) {
                    Logger2.verbose(" \u2716\ufe0e Apps signal package(s) not matching");
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean checkConnectivity(AppMessage appMessage, Signals signals) {
        if (appMessage.TrigConnectivityEnabled) {
            // Each of the four statuses is skipped when empty or IGNORED. Otherwise it must equal
            // ENABLED or DISABLED (ignoring case) to match the device flag, so any other value,
            // such as ON, fails the message.
            if (appMessage.TrigWifiStatus.length() > 0 && !appMessage.TrigWifiStatus.equalsIgnoreCase("IGNORED")) {
                if (!appMessage.TrigWifiStatus.equalsIgnoreCase(signals.isWiFiOn ? "ENABLED" : "DISABLED")) {
                    Logger2.verbose(" \u2716\ufe0e Connectivity signal WiFi status not matching.");
                    return false;
                }
            }
            if (appMessage.TrigBluetoothStatus.length() > 0 && !appMessage.TrigBluetoothStatus.equalsIgnoreCase("IGNORED")) {
                if (!appMessage.TrigBluetoothStatus.equalsIgnoreCase(signals.isBluetoothOn ? "ENABLED" : "DISABLED")) {
                    Logger2.verbose(" \u2716\ufe0e Connectivity signal Bluetooth status not matching.");
                    return false;
                }
            }
            if (appMessage.TrigGpsStatus.length() > 0 && !appMessage.TrigGpsStatus.equalsIgnoreCase("IGNORED")) {
                if (!appMessage.TrigGpsStatus.equalsIgnoreCase(signals.isGpsOn ? "ENABLED" : "DISABLED")) {
                    Logger2.verbose(" \u2716\ufe0e Connectivity signal GPS status not matching.");
                    return false;
                }
            }
            if (appMessage.TrigDataConnectionStatus.length() > 0 && !appMessage.TrigDataConnectionStatus.equalsIgnoreCase("IGNORED")) {
                if (!appMessage.TrigDataConnectionStatus.equalsIgnoreCase(signals.isDataOn ? "ENABLED" : "DISABLED")) {
                    Logger2.verbose(" \u2716\ufe0e\ufe0e Connectivity signal Data Connection status not matching.");
                    return false;
                }
            }
            ArrayList<String> names = new ArrayList<>();
            // As with apps, the name list takes precedence over the single name. Each entry is
            // compared with the connected wifiSSID. The available-SSID test below instead checks
            // which wanted SSIDs appear in signals.availableSsids.
            if (appMessage.TrigConnectivityWifiNames.size() > 0) {
                names = appMessage.TrigConnectivityWifiNames;
            } else {
                if (appMessage.TrigConnectivityWifiName.length() > 0) {
                    names.add(appMessage.TrigConnectivityWifiName);
                }
            }
            if (names.size() > 0) {
                if (!matchesStringList(names, signals.wifiSSID, appMessage.TrigConnectivityWifiNameOperator)) {
                    Logger2.verbose(" \u2716\ufe0e\ufe0e Connectivity signal Wifi Name(s) not matching");
                    return false;
                }
            }
            ArrayList<String> ssids = new ArrayList<>();
            if (appMessage.TrigWifiAvailableSsids.size() > 0) {
                ssids = appMessage.TrigWifiAvailableSsids;
            } else {
                if (appMessage.TrigWifiAvailableSsid.length() > 0) {
                    ssids.add(appMessage.TrigWifiAvailableSsid);
                }
            }
            if (ssids.size() > 0) {
                // Example with wanted [Home, Office] and available [Office, Cafe]: EQUALS fails (1
                // of 2 found), LIKE passes, NOT_EQUALS fails and NOT_LIKE passes.
                if (!matchesSsidList(ssids, signals.availableSsids, appMessage.TrigWifiAvailableSsidOperator)) {
                    Logger2.verbose(" \u2716\ufe0e\ufe0e Connectivity signal SSID(s) not matching");
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean checkBattery(AppMessage appMessage, Signals signals) {
        if (appMessage.TrigBatteryEnabled) {
            // NOT_SELECTED or an empty status leaves charging state unchecked. CHARGING requires
            // isCharging, and NOT-CHARGING (with a hyphen) forbids it. Any other value passes this
            // step.
            if (!appMessage.TrigBatteryChargingStatus.isEmpty() && !appMessage.TrigBatteryChargingStatus.equalsIgnoreCase("NOT_SELECTED")) {
                if (appMessage.TrigBatteryChargingStatus.equalsIgnoreCase("CHARGING") && !signals.isCharging) {
                    Logger2.verbose(" \u2716\ufe0e\ufe0e\ufe0e Battery signal device is not charging");
                    return false;
                } else {
                    if (appMessage.TrigBatteryChargingStatus.equalsIgnoreCase("NOT-CHARGING") && signals.isCharging) {
                        Logger2.verbose(" \u2716\ufe0e\ufe0e Battery signal device is charging");
                        return false;
                    }
                }
            }
            // The charging type comparison is exact and case-sensitive, and an empty type skips
            // it.
            if (!appMessage.TrigBatteryChargingType.isEmpty() && !appMessage.TrigBatteryChargingType.equals(signals.batteryChargingType)) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Battery signal charging type not matching");
                return false;
            }
            // The level range is always tested when battery triggers are on, with inclusive
            // bounds. With min 20 and max 80, a level of 80 passes BETWEEN and fails NOT_BETWEEN,
            // and 81 does the opposite.
            if (!matchesLongRange(signals.batteryLevel, appMessage.TrigBatteryMinLevel, appMessage.TrigBatteryMaxLevel, appMessage.TrigBatteryOperator)) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Battery signal level not matching range");
                return false;
            }
        }
        return true;
    }

    private static boolean checkBrightness(AppMessage appMessage, Signals signals) {
        if (appMessage.TrigBrightnessEnabled) {
            // The light reading must satisfy the inclusive range. An operator other than BETWEEN
            // or NOT_BETWEEN fails.
            if (!matchesDoubleRange(signals.sensorInfo.light, appMessage.TrigBrightnessMinLevel, appMessage.TrigBrightnessMaxLevel, appMessage.TrigBrightnessOperator)) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Brightness signal not matching range");
                return false;
            }
        }
        return true;
    }

    private static boolean checkWeather(AppMessage appMessage, Signals signals) {
        // CHECK HUMIDITY
        if (appMessage.TrigWeatherEnabled) {
            // Humidity and temperature share one enable flag, so both ranges are always tested
            // together and both must pass.
            if (!matchesDoubleRange(signals.sensorInfo.humidity, appMessage.TrigWeatherHumidityMinLevel, appMessage.TrigWeatherHumidityMaxLevel, appMessage.TrigWeatherHumidityOperator)) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Weather signal humidity not matching range");
                return false;
            }

            // CHECK TEMPERATURE
            if (!matchesDoubleRange(signals.sensorInfo.temperature, appMessage.TrigWeatherTemperatureMin, appMessage.TrigWeatherTemperatureMax, appMessage.TrigWeatherTemperatureOperator)) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Weather signal temperature not matching range");
                return false;
            }
        }

        return true;
    }

    private static boolean checkActivity(AppMessage appMessage, Signals signals) {
        if (!appMessage.TrigActivityEnabled) {
            return true;
        }

        // CHECK ACTIVITY
        if (compareString(appMessage.TrigActivityType, signals.sensorInfo.activity, appMessage.TrigActivityOperator)) {
            return true;
        } else {
            Logger2.verbose(" \u2716\ufe0e\ufe0e Activity signal activity not matching");
            return false;
        }
    }

    private static boolean checkRoaming(AppMessage appMessage, Signals signals) {
        if (appMessage.TrigRoamingEnabled) {
            // ROAMING requires roaming and NOT-ROAMING (hyphenated) forbids it; any other type
            // passes.
            if (appMessage.TrigRoamingType.equalsIgnoreCase("ROAMING") && !signals.isRoaming) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Roaming signal not roaming");
                return false;
            } else {
                if (appMessage.TrigRoamingType.equalsIgnoreCase("NOT-ROAMING") && signals.isRoaming) {
                    Logger2.verbose(" \u2716\ufe0e\ufe0e Roaming signal roaming");
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean checkMemory(AppMessage appMessage, Signals signals) {
        if (appMessage.TrigMemoryEnabled) {
            // A threshold of zero or less disables that half of the test. Otherwise the free
            // amount is the left side of the operator, so GREATER_THAN 1000 passes when
            // freeStorage is 1500.
            if (appMessage.TrigMemoryAvailableStorage > 0) {
                if (!compareLong(appMessage.TrigMemoryAvailableStorage, signals.freeStorage, appMessage.TrigMemoryAvailableStorageOperator)) {
                    Logger2.verbose(" \u2716\ufe0e\ufe0e Memory signal storage not matching");
                    return false;
                }
            }

            if (appMessage.TrigMemoryAvailableMemory > 0) {
                if (!compareLong(appMessage.TrigMemoryAvailableMemory, signals.freeMemory, appMessage.TrigMemoryAvailableMemoryOperator)) {
                    Logger2.verbose(" \u2716\ufe0e\ufe0e Memory signal memory not matching");
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean checkMobileOperator(AppMessage appMessage, Signals signals) {
        if (!appMessage.TrigMobileOperatorEnabled) {
            return true;
        }

        ArrayList<String> strings = new ArrayList<>();
        // Same list-over-single precedence as the other list-based triggers.
        if (appMessage.TrigMobileOperatorMccMncs.size() > 0) {
            strings = appMessage.TrigMobileOperatorMccMncs;
        } else {
            if (appMessage.TrigMobileOperatorMccMnc.length() > 0) {
                strings.add(appMessage.TrigMobileOperatorMccMnc);
            }
        }
        if (strings.size() > 0) {
            // The two codes are joined as text, so "310" and "260" give "310260", which is then
            // tested against each configured entry under the operator.
            if (!matchesStringList(strings, signals.mcc + signals.mnc, appMessage.TrigMobileOperatorOperator)) {
                Logger2.verbose(" \u2716\ufe0e MobileOperator signal Mcc/Mnc(s) not matching");
                return false;
            }
        }
        return true;
    }

    private static boolean checkPhoneSignal(AppMessage appMessage, Signals signals) {
        if (appMessage.TrigSignalEnabled) {
            // TrigSignalType is parsed as a whole number (Long.parseLong throws otherwise) and
            // compared as a double. An unknown operator makes compareDouble return true, so the
            // check passes.
            if (!compareDouble(Long.parseLong(appMessage.TrigSignalType), signals.phoneSignalType, appMessage.TrigSignalOperator)) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Signal signal signal not matching");
                return false;
            }
        }
        return true;
    }

    private static boolean checkHeadphones(AppMessage appMessage, Signals signals) {
        if (appMessage.TrigHeadphonesEnabled) {
            // Plain boolean equality: a message wanting connected headphones fails when none are
            // active, and vice versa.
            if (appMessage.TrigHeadphonesConnected != signals.areHeadphonesActive) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Headphone signal not matching connected");
                return false;
            }
        }
        return true;
    }

    private static boolean checkNoise(AppMessage appMessage, Signals signals) {
        if (appMessage.TrigNoiseEnabled) {
            if (!matchesDoubleRange(signals.sensorInfo.noiseLevel, appMessage.TrigNoiseMin, appMessage.TrigNoiseMax, appMessage.TrigNoiseOperator)) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Noise signal not matching range");
                return false;
            }
        }
        return true;
    }

    private static boolean checkProximity(AppMessage appMessage, Signals signals) {
        if (appMessage.TrigProximityEnabled) {
            // Same equality rule: the message's in-hand flag must equal isProximityClose.
            if (appMessage.TrigProximityInHand != signals.isProximityClose) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Proximity signal is not matching");
                return false;
            }
        }
        return true;
    }

    private static boolean checkVolume(AppMessage appMessage, Signals signals) {
        if (appMessage.TrigVolumeEnabled) {
            // Ringer and media volumes are both compared whenever volume triggers are on, each
            // with its own operator and with the signal as the left side.
            if (!compareLong(appMessage.TrigVolumeRinger, signals.ringerVolume, appMessage.TrigVolumeRingerOperator)) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Volume signal ringer volume not matching");
                return false;
            }

            if (!compareLong(appMessage.TrigVolumeMedia, signals.mediaVolume, appMessage.TrigVolumeMediaOperator)) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Volume signal ringer volume not matching");
                return false;
            }
        }
        return true;
    }

    private static boolean checkLinearAccelerator(AppMessage appMessage, Signals signals) {
        if (appMessage.TrigLinearAcceleratorEnabled) {
            // All three axes share one operator, and each must satisfy its own inclusive range.
            // The first axis that fails stops the test.
            if (!matchesDoubleRange(signals.sensorInfo.accelerometerX, appMessage.TrigLinearAcceleratorXMin, appMessage.TrigLinearAcceleratorXMax, appMessage.TrigLinearAcceleratorOperator)) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Accelerometer signal X not matching");
                return false;
            }

            if (!matchesDoubleRange(signals.sensorInfo.accelerometerY, appMessage.TrigLinearAcceleratorYMin, appMessage.TrigLinearAcceleratorYMax, appMessage.TrigLinearAcceleratorOperator)) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Accelerometer signal Y not matching");
                return false;
            }

            if (!matchesDoubleRange(signals.sensorInfo.accelerometerZ, appMessage.TrigLinearAcceleratorZMin, appMessage.TrigLinearAcceleratorZMax, appMessage.TrigLinearAcceleratorOperator)) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Accelerometer signal Z not matching");
                return false;
            }
        }
        return true;
    }

    private static boolean checkGyroscope(AppMessage appMessage, Signals signals) {
        if (appMessage.TrigGyroscopeEnabled) {
            // Same per-axis rule as the accelerometer check, applied to the gyroscope readings.
            if (!matchesDoubleRange(signals.sensorInfo.gyroscopeX, appMessage.TrigGyroscopeXMin, appMessage.TrigGyroscopeXMax, appMessage.TrigGyroscopeOperator)) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Gyroscope signal X not matching");
                return false;
            }

            if (!matchesDoubleRange(signals.sensorInfo.gyroscopeY, appMessage.TrigGyroscopeYMin, appMessage.TrigGyroscopeYMax, appMessage.TrigGyroscopeOperator)) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Gyroscope signal Y not matching");
                return false;
            }

            if (!matchesDoubleRange(signals.sensorInfo.gyroscopeZ, appMessage.TrigGyroscopeZMin, appMessage.TrigGyroscopeZMax, appMessage.TrigGyroscopeOperator)) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Gyroscope signal Z not matching");
                return false;
            }
        }
        return true;
    }

    private static boolean checkOrientation(AppMessage appMessage, Signals signals) {
        if (appMessage.TrigDeviceOrientationEnabled) {
            // EQUALS here is exact and case-sensitive. LIKE treats the configured type as a
            // case-insensitive regex that must match the whole orientation.
            if (!compareString(appMessage.TrigDeviceOrientationType, signals.sensorInfo.orientation, appMessage.TrigDeviceOrientationOperator)) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Orientation signal not matching");
                return false;
            }
        }
        return true;
    }

    private static boolean checkDevice(AppMessage appMessage, Signals signals) {
        if (appMessage.TrigDeviceEnabled) {
            // Model, brand and screen size are each skipped when empty, so only the filled-in
            // fields constrain the device.
            if (appMessage.TrigDeviceModel.length() > 0) {
                if (!compareString(appMessage.TrigDeviceModel, signals.deviceModel, appMessage.TrigDeviceModelOperator)) {
                    Logger2.verbose(" \u2716\ufe0e\ufe0e Device signal model not matching");
                    return false;
                }
            }
            if (appMessage.TrigDeviceBrand.length() > 0) {
                if (!compareString(appMessage.TrigDeviceBrand, signals.deviceBrand, appMessage.TrigDeviceBrandOperator)) {
                    Logger2.verbose(" \u2716\ufe0e\ufe0e Device signal brand not matching");
                    return false;
                }
            }
            if (appMessage.TrigDeviceScreenSize.length() > 0) {
                // The size string is split into width and height, and both are compared against
                // the screen at once.
                if (!matchesResolution(appMessage.TrigDeviceScreenSize, signals.screenWidth, signals.screenHeight, appMessage.TrigDeviceScreenSizeOperator)) {
                    Logger2.verbose(" \u2716\ufe0e\ufe0e Device signal screen size not matching");
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean checkAeroplane(AppMessage appMessage, Signals signals) {
        if (appMessage.TrigAeroplaneEnabled) {
            // Boolean equality between the wanted aeroplane mode and the device state.
            if (appMessage.TrigAeroplaneMode != signals.isAeroplaneOn) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Aeroplane signal not matching");
                return false;
            }
        }
        return true;
    }

    private static boolean checkUnlock(AppMessage appMessage, Signals signals) {
        if (appMessage.TrigUnlockEnabled) {
            // The status is held as text, compared ignoring case: "false" forbids an unlocked
            // device and "true" requires one. Any other text passes.
            if (appMessage.TrigUnlockStatus.equalsIgnoreCase("false") && signals.isDeviceUnlocked) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Unlock signal unlocked");
                return false;
            } else {
                if (appMessage.TrigUnlockStatus.equalsIgnoreCase("true") && !signals.isDeviceUnlocked) {
                    Logger2.verbose(" \u2716\ufe0e\ufe0e Unlock signal locked");
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean checkLocale(AppMessage appMessage, Signals signals) {
        if (appMessage.TrigLocaleEnabled) {
            ArrayList<String> languages = new ArrayList<>();
            if (appMessage.TrigLocaleLanguages.size() > 0) {
                languages = appMessage.TrigLocaleLanguages;
            } else {
                if (appMessage.TrigLocaleLanguage.length() > 0) {
                    languages.add(appMessage.TrigLocaleLanguage);
                }
            }
            if (languages.size() > 0) {
                // The device language is lower-cased with Locale.US before comparison. Under
                // EQUALS a configured "EN" therefore never matches while "en" does; LIKE ignores
                // case anyway.
                if (!matchesStringList(languages, signals.language.toLowerCase(Locale.US), appMessage.TrigLocaleLanguageOperator)) {
                    Logger2.verbose(" \u2716\ufe0e Locale signal Language(s) not matching");
                    return false;
                }
            }
            ArrayList<String> regions = new ArrayList<>();
            if (appMessage.TrigLocaleRegions.size() > 0) {
                regions = appMessage.TrigLocaleRegions;
            } else {
                if (appMessage.TrigLocaleRegion.length() > 0) {
                    regions.add(appMessage.TrigLocaleRegion);
                }
            }
            if (regions.size() > 0) {
                // Regions get the opposite treatment: the signal is upper-cased, so configured
                // regions need upper case under EQUALS. For example, "US" matches a device region
                // of "us".
                if (!matchesStringList(regions, signals.region.toUpperCase(Locale.US), appMessage.TrigLocaleRegionOperator)) {
                    Logger2.verbose(" \u2716\ufe0e Locale signal Region(s) not matching");
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean checkVersion(AppMessage appMessage, Signals signals) {
        if (appMessage.TrigVersionEnabled) {
            if (appMessage.TrigVersionOs.length() > 0) {
                // Versions are parsed as whole numbers, and Long.parseLong throws otherwise. With
                // "30" and GREATER_THAN_OR_EQUALS_TO, an osVersion of 33 passes and 29 fails.
                if (!compareLong(Long.parseLong(appMessage.TrigVersionOs), signals.osVersion, appMessage.TrigVersionOsOperator)) {
                    Logger2.verbose(" \u2716\ufe0e\ufe0e Version signal OS Version not matching");
                    return false;
                }
            }
            if (appMessage.TrigVersionApp.length() > 0) {
                if (!compareLong(Long.parseLong(appMessage.TrigVersionApp), signals.appVersionCode, appMessage.TrigVersionAppOperator)) {
                    Logger2.verbose(" \u2716\ufe0e\ufe0e Version signal App Version not matching");
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean checkNotification(AppMessage appMessage, Signals signals) {
        if (appMessage.TrigNotificationEnabled) {
            // The permission flag becomes ALLOWED or BLOCKED and is compared as text. Under EQUALS
            // the configured option must use exactly that upper case.
            if (!compareString(appMessage.TrigNotificationOption, signals.areNotificationsAllowed ? "ALLOWED" : "BLOCKED", appMessage.TrigNotificationOperator)) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Notification signal not matching");
                return false;
            }
        }
        return true;
    }

    private static boolean checkIdentity(AppMessage appMessage, Signals signals) {
        // Unlike the other checks, identity has no enable flag. Only IdentityType "1" to "5"
        // selects an identity to compare, and any other type passes. The comparison is exact and
        // fails when the chosen identity signal is null.
        if (appMessage.IdentityType.equalsIgnoreCase("1")) {
            if (!appMessage.IdentityValue.equals(signals.identity1)) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Identity signal 1 not matching");
                return false;
            }
        }
        if (appMessage.IdentityType.equalsIgnoreCase("2")) {
            if (!appMessage.IdentityValue.equals(signals.identity2)) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Identity signal 2 not matching");
                return false;
            }
        }
        if (appMessage.IdentityType.equalsIgnoreCase("3")) {
            if (!appMessage.IdentityValue.equals(signals.identity3)) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Identity signal 3 not matching");
                return false;
            }
        }
        if (appMessage.IdentityType.equalsIgnoreCase("4")) {
            if (!appMessage.IdentityValue.equals(signals.identity4)) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Identity signal 4 not matching");
                return false;
            }
        }
        if (appMessage.IdentityType.equalsIgnoreCase("5")) {
            if (!appMessage.IdentityValue.equals(signals.identity5)) {
                Logger2.verbose(" \u2716\ufe0e\ufe0e Identity signal 5 not matching");
                return false;
            }
        }
        return true;
    }

    private static boolean checkEvent(AppMessage appMessage, Signals signals) {
        if (appMessage.TrigEventTypeEnabled) {
            // Under EQUALS the configured event type must equal signalEvent character for
            // character.
            if (!compareString(appMessage.TrigEventType, signals.signalEvent, appMessage.TrigEventTypeOperator)) {
                Logger2.verbose(" \u2716\ufe0e Event signal not matching");
                return false;
            }

            // A non-negative delay from the signals is written into the message, the only place
            // the evaluator changes its input. It runs only after every earlier check passed, but
            // later checks can still fail, so the message may carry the new delay even when
            // matches returns false.
            if (signals.signalEventDelay >= 0) {
                appMessage.TrigEventTypeDefaultDelay = signals.signalEventDelay;
            }
        }
        return true;
    }

    private static boolean checkAppOpen(AppMessage appMessage, Signals signals) {
        if (appMessage.TrigAppOpenEnabled) {
            // Counts at zero or below are ignored. Both the open count and the cold-start count
            // use TrigAppOpenCountOperator. The configured count is cast to int and then widened
            // to long for compareLong.
            if (appMessage.TrigAppOpenCount > 0) {
                if (!compareLong((int) appMessage.TrigAppOpenCount, signals.appOpenCount, appMessage.TrigAppOpenCountOperator)) {
                    Logger2.verbose(" \u2716\ufe0e AppOpen signal Open count not matching");
                    return false;
                }
            }

            if (appMessage.TrigAppOpenStartCount > 0) {
                if (!compareLong((int) appMessage.TrigAppOpenStartCount, signals.coldStartCount, appMessage.TrigAppOpenCountOperator)) {
                    Logger2.verbose(" \u2716\ufe0e AppOpen signal Start count not matching");
                    return false;
                }
            }

            // A null or empty state skips the test. Otherwise it must be FOREGROUND when isActive
            // is set and BACKGROUND when not, ignoring case.
            if (appMessage.TrigAppOpenState != null
                    && appMessage.TrigAppOpenState.length() > 0
                    && !appMessage.TrigAppOpenState.equalsIgnoreCase(signals.isActive ? "FOREGROUND" : "BACKGROUND")) {
                Logger2.verbose(" \u2716\ufe0e AppOpen signal App state not matching");
                return false;
            }
        }
        return true;
    }

    private static boolean checkNumber(AppMessage appMessage, Signals signals) {
        // Number signals are not evaluated; they always match
        if (appMessage.TrigNumberEnabled) {
            return true;
        }
        return true;
    }

    private static boolean checkCustom(AppMessage appMessage, Signals signals) {
        // Ten custom slots are tested in order, each pairing a configured value, operator and
        // operator type with the same-numbered customValue. The first failing slot logs the signal
        // value, operator and configured value, then returns false.
        if (appMessage.TrigCustomEnabled) {
            if (!matchesOperator(appMessage.TrigCust1, appMessage.TrigCustOperator1, appMessage.TrigCustOperatorType1,signals.customValue1)) {
                Logger2.verbose(" \u2716\ufe0e Custom Segment 1 not matching: " + signals.customValue1 + " " + appMessage.TrigCustOperator1 + " " + appMessage.TrigCust1);
                return false;
            }
            if (!matchesOperator(appMessage.TrigCust2, appMessage.TrigCustOperator2, appMessage.TrigCustOperatorType2,signals.customValue2)) {
                Logger2.verbose(" \u2716\ufe0e Custom Segment 2 not matching: " + signals.customValue2 + " " + appMessage.TrigCustOperator2 + " " + appMessage.TrigCust2);
                return false;
            }
            if (!matchesOperator(appMessage.TrigCust3, appMessage.TrigCustOperator3, appMessage.TrigCustOperatorType3,signals.customValue3)) {
                Logger2.verbose(" \u2716\ufe0e Custom Segment 3 not matching: " + signals.customValue3 + " " + appMessage.TrigCustOperator3 + " " + appMessage.TrigCust3);
                return false;
            }
            if (!matchesOperator(appMessage.TrigCust4, appMessage.TrigCustOperator4, appMessage.TrigCustOperatorType4,signals.customValue4)) {
                Logger2.verbose(" \u2716\ufe0e Custom Segment 4 not matching: " + signals.customValue4 + " " + appMessage.TrigCustOperator4 + " " + appMessage.TrigCust4);
                return false;
            }
            if (!matchesOperator(appMessage.TrigCust5, appMessage.TrigCustOperator5, appMessage.TrigCustOperatorType5,signals.customValue5)) {
                Logger2.verbose(" \u2716\ufe0e Custom Segment 5 not matching: " + signals.customValue5 + " " + appMessage.TrigCustOperator5 + " " + appMessage.TrigCust5);
                return false;
            }
            if (!matchesOperator(appMessage.TrigCust6, appMessage.TrigCustOperator6, appMessage.TrigCustOperatorType6,signals.customValue6)) {
                Logger2.verbose(" \u2716\ufe0e Custom Segment 6 not matching: " + signals.customValue6 + " " + appMessage.TrigCustOperator6 + " " + appMessage.TrigCust6);
                return false;
            }
            if (!matchesOperator(appMessage.TrigCust7, appMessage.TrigCustOperator7, appMessage.TrigCustOperatorType7,signals.customValue7)) {
                Logger2.verbose(" \u2716\ufe0e Custom Segment 7 not matching: " + signals.customValue7 + " " + appMessage.TrigCustOperator7 + " " + appMessage.TrigCust7);
                return false;
            }
            if (!matchesOperator(appMessage.TrigCust8, appMessage.TrigCustOperator8, appMessage.TrigCustOperatorType8,signals.customValue8)) {
                Logger2.verbose(" \u2716\ufe0e Custom Segment 8 not matching: " + signals.customValue8 + " " + appMessage.TrigCustOperator8 + " " + appMessage.TrigCust8);
                return false;
            }
            if (!matchesOperator(appMessage.TrigCust9, appMessage.TrigCustOperator9, appMessage.TrigCustOperatorType9,signals.customValue9)) {
                Logger2.verbose(" \u2716\ufe0e Custom Segment 9 not matching: " + signals.customValue9 + " " + appMessage.TrigCustOperator9 + " " + appMessage.TrigCust9);
                return false;
            }
            if (!matchesOperator(appMessage.TrigCust10, appMessage.TrigCustOperator10, appMessage.TrigCustOperatorType10,signals.customValue10)) {
                Logger2.verbose(" \u2716\ufe0e Custom Segment 10 not matching: " + signals.customValue10 + " " + appMessage.TrigCustOperator10 + " " + appMessage.TrigCust10);
                return false;
            }
        }
        return true;
    }

    // PRIVATE HELPER FUNCTIONS
    private static boolean isValidLocation(Location l) {
        // Bounds are strict, so a latitude of exactly 90 or a longitude of exactly 180 is
        // rejected. A NaN coordinate fails every comparison and is rejected too.
        return l != null && l.getLatitude() > -90 && l.getLatitude() < 90 && l.getLongitude() > -180 && l.getLongitude() < 180;
    }

    private static boolean matchesResolution(String mightMatch, long width, long height, String operator) {
        // Only a lowercase x counts as the separator, so "1080X1920" returns false here.
        int x = mightMatch.indexOf('x');
        if (x == -1) return false;

        // For "1080x1920" the split yields "1080" and "1920", which go to toLongOr with 0 as the
        // fallback argument.
        String widthS = mightMatch.split("x")[0];
        String heightS = mightMatch.split("x")[1];

        long widthL  = MoustacheRenderer.toLongOr(widthS, 0L);
        long heightL = MoustacheRenderer.toLongOr(heightS, 0L);

        // Both dimensions must agree for EQUALS and LIKE, while one differing dimension is enough
        // for NOT_EQUALS and NOT_LIKE.
        if (operator.equalsIgnoreCase("EQUALS") || operator.equalsIgnoreCase("LIKE")) {
            return widthL == width && heightL == height;
        }
        if (operator.equalsIgnoreCase("NOT_EQUALS") || operator.equalsIgnoreCase("NOT_LIKE")) {
            return widthL != width || heightL != height;
        }
        // The ordering operators need both dimensions to satisfy the comparison. A 720x1280 screen
        // passes LESS_THAN against 1080x1920, but a 720x2400 screen fails because its height is
        // larger.
        if (operator.equalsIgnoreCase("LESS_THAN")) {
            return width < widthL && height < heightL;
        }
        if (operator.equalsIgnoreCase("LESS_THAN_OR_EQUALS_TO")) {
            return (width <= widthL && height <= heightL);
        }
        if (operator.equalsIgnoreCase("GREATER_THAN")) {
            return width > widthL && height > heightL;
        }
        if (operator.equalsIgnoreCase("GREATER_THAN_OR_EQUALS_TO")) {
            return width >= widthL && height >= heightL;
        }
        // Operator names match ignoring case, but hyphens are not converted in this helper. Any
        // operator not spelled with underscores ends here with false.
        return false;
    }

    private static boolean matchesAppStates(ArrayList<String> compulsoryLauncherActivities, ArrayList<String> signalLauncherActivities, String operator) {
        if (compulsoryLauncherActivities == null || signalLauncherActivities == null || operator == null) {
            return false;
        }
        // Counts how many wanted packages appear in the installed list by exact string equality. A
        // package listed twice among the wanted ones is counted twice.
        int apps = 0;

        for (String app : compulsoryLauncherActivities) {
            if (signalLauncherActivities.contains(app)) {
                apps ++;
            }
        }
        // Hyphens become underscores, so "ANY-INSTALLED" and "ANY_INSTALLED" are treated alike.
        operator = operator.replaceAll("-", "_");
        // Example with 3 wanted and 2 installed: INSTALLED and RECENTLY_INSTALLED fail because
        // both need all 3. ANY_INSTALLED passes, NOT_INSTALLED fails and ANY_NOT_INSTALLED passes.
        // An unknown operator returns false.
        if (operator.equalsIgnoreCase("INSTALLED")) {
            return apps == compulsoryLauncherActivities.size();
        } else if (operator.equalsIgnoreCase("ANY_INSTALLED")) {
            return apps > 0;
        } else if (operator.equalsIgnoreCase("RECENTLY_INSTALLED")) {
            return apps == compulsoryLauncherActivities.size();
        } else if (operator.equalsIgnoreCase("NOT_INSTALLED")) {
            return apps == 0;
        } else if (operator.equalsIgnoreCase("ANY_NOT_INSTALLED")) {
            return apps < compulsoryLauncherActivities.size();
        }
        return false;
    }

    private static boolean matchesSsidList(ArrayList<String> wantedSsids, ArrayList<String> availableSsids, String operator) {
        if (wantedSsids == null || availableSsids == null || operator == null) {
            return false;
        }
        // Counts wanted SSIDs present in the available list by exact, case-sensitive equality,
        // then maps that count to the operator.
        int found = 0;

        for (String ssid : wantedSsids) {
            if (availableSsids.contains(ssid)) {
                found ++;
            }
        }
        operator = operator.replaceAll("-", "_");
        // EQUALS needs every wanted SSID present, NOT_EQUALS none, LIKE at least one, and NOT_LIKE
        // at least one missing. With an empty wanted list, EQUALS and NOT_EQUALS both pass.
        if (operator.equalsIgnoreCase("EQUALS")) {
            return found == wantedSsids.size();
        }
        if (operator.equalsIgnoreCase("NOT_EQUALS")) {
            return found == 0;
        }
        if (operator.equalsIgnoreCase("LIKE")) {
            return found > 0;
        }
        if (operator.equalsIgnoreCase("NOT_LIKE")) {
            return found < wantedSsids.size();
        }
        return false;
    }

    private static boolean matchesStringList(ArrayList<String> mightMatch, String ofThis, String operator) {
        if (mightMatch == null || ofThis == null || operator == null) {
            return false;
        }
        // Counts entries whose own compareString with the signal succeeds. compareString receives
        // the operator before hyphens are replaced below.
        int apps = 0;

        for (String app : mightMatch) {
            boolean result = compareString(app, ofThis, operator);
            if (result) {
                apps ++;
            }
        }
        operator = operator.replaceAll("-", "_");
        // With entries [US, CA] and signal CA, EQUALS finds 1 match and passes. Under NOT_EQUALS
        // only US differs, 1 of 2, so the check fails. The NOT forms therefore pass only when the
        // signal differs from every entry.
        if (operator.equalsIgnoreCase("EQUALS")) {
            return apps > 0;
        }
        if (operator.equalsIgnoreCase("NOT_EQUALS")) {
            return apps == mightMatch.size();
        }
        if (operator.equalsIgnoreCase("LIKE")) {
            return apps > 0;
        }
        if (operator.equalsIgnoreCase("NOT_LIKE")) {
            return apps == mightMatch.size();
        }
        return false;
    }

    private static boolean containsItem(String snippet, String haystackStr) {
        // Parses the second argument as a string list and reports whether the first argument is
        // one of its elements.
        ArrayList<String> list = JsonUtils.parseStringList(haystackStr);
        return list.contains(snippet);
    }

    private static boolean containsSubstring(String haystackStr, String snippet) {
        // Parses the first argument as a string list and reports whether the second argument is
        // one of its elements, the reverse roles of containsItem.
        ArrayList<String> list = JsonUtils.parseStringList(haystackStr);
        return list.contains(snippet);
    }

    /*
     * Returns a double value from a Double or Float object; 0 otherwise.
     */
    private static double toDouble(Object o) {
        if (o == null) return 0.0;
        // Integer or Long signals fall to 0.0 here, so under a FLOAT custom comparison an integer
        // signal is compared as zero.
        if (o instanceof Double || o instanceof Float) return ((Number) o).doubleValue();
        return 0.0;
    }

    /*
     * Returns a string value from an object; Null will be turned to an empty string.
     */
    private static String toText(Object o) {
        if (o == null) return "";
        if (o instanceof String) return (String) o;
        // Non-string values go through String.valueOf, so an Integer 5 becomes "5" and a Boolean
        // becomes "true" or "false".
        return String.valueOf(o);
    }

    /*
     * Returns a long/int value from a Long or a Integer object; 0 otherwise.
     */
    private static long toLong(Object o) {
        if (o == null) return 0;
        // Double or Float signals become 0 here, so a value of 5.0 under an INT comparison
        // compares as 0.
        if (o instanceof Long || o instanceof Integer) return ((Number) o).longValue();
        return 0;
    }

    private static boolean matchesDoubleRange(double mightMatch, double min, double max, String operator) {
        boolean matches = false;
        // Upper-casing with Locale.US keeps the operator names stable whatever the device's
        // default locale. A null operator throws.
        operator = operator.toUpperCase(Locale.US);
        switch (operator) {
            case "BETWEEN":
                // Both bounds are inclusive. If min exceeds max, BETWEEN can never pass and
                // NOT_BETWEEN always does. Any other operator leaves matches false.
                matches = mightMatch >= min && mightMatch <= max;
                break;
            case "NOT_BETWEEN":
                matches = mightMatch < min || mightMatch > max;
                break;
        }
        return matches;
    }

    private static boolean matchesLongRange(long mightMatch, long min, long max, String operator) {
        boolean matches = false;
        // Same inclusive rule as the double version: with min 100 and max 200, BETWEEN passes for
        // 100 and 200, and NOT_BETWEEN passes for 99 and 201.
        operator = operator.toUpperCase(Locale.US);
        switch (operator) {
            case "BETWEEN":
                matches = mightMatch >= min && mightMatch <= max;
                break;
            case "NOT_BETWEEN":
                matches = mightMatch < min || mightMatch > max;
                break;
        }
        return matches;
    }

    private static boolean matchesRegex(String mightMatch, String ofThis) {
        if (mightMatch == null || ofThis == null) return false;

        // The configured value is the pattern and the signal is the text. The pattern is compiled
        // on every call, and an invalid pattern throws PatternSyntaxException.
        Pattern pattern = Pattern.compile(ofThis, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(mightMatch);
        // matches() requires the whole signal to fit the pattern, so "pix" does not match "Pixel
        // 7" but "pix.*" does.
        return matcher.matches();
    }

    private static boolean compareString(String usersData, String signalsData, String operator) {
        // Any null argument fails the comparison instead of throwing, unlike the numeric helpers
        // below.
        if ((usersData == null) || (signalsData == null) || (operator == null)) {
            return false;
        }
        else if (operator.equalsIgnoreCase("EQUALS")) {
            // compareTo returns 0 only for identical character sequences, so EQUALS and NOT_EQUALS
            // are case-sensitive.
            return signalsData.compareTo(usersData) == 0;
        }
        else if (operator.equalsIgnoreCase("NOT_EQUALS")) {
            return signalsData.compareTo(usersData) != 0;
        }
        else if (operator.equalsIgnoreCase("LIKE")) {
            // The configured value is passed as the regex and the signal as the text, so LIKE and
            // NOT_LIKE accept patterns and ignore case.
            return matchesRegex(signalsData, usersData);
        }
        else if (operator.equalsIgnoreCase("NOT_LIKE")) {
            return !matchesRegex(signalsData, usersData);
        }
        // An unknown operator fails here, whereas compareDouble and compareLong pass on one.
        return false;
    }

    private static boolean compareDouble(double usersData, double signalsData, String operator) {
        // Double.compare treats two NaN values as equal and orders -0.0 below 0.0, unlike ==. LIKE
        // and NOT_LIKE act as plain equality and inequality for numbers.
        if (operator.equalsIgnoreCase("EQUALS") || operator.equalsIgnoreCase("LIKE")) {
            return Double.compare(signalsData, usersData) == 0;
        }
        if (operator.equalsIgnoreCase("NOT_EQUALS") || operator.equalsIgnoreCase("NOT_LIKE")) {
            return Double.compare(signalsData, usersData) != 0;
        }
        if (operator.equalsIgnoreCase("LESS_THAN")) {
            // The signal is always the left operand: LESS_THAN with a configured 10 passes for a
            // signal of 7.5.
            return Double.compare(signalsData, usersData) < 0;
        }
        if (operator.equalsIgnoreCase("LESS_THAN_OR_EQUALS_TO")) {
            return Double.compare(signalsData, usersData) <= 0;
        }
        if (operator.equalsIgnoreCase("GREATER_THAN")) {
            return Double.compare(signalsData, usersData) > 0;
        }
        if (operator.equalsIgnoreCase("GREATER_THAN_OR_EQUALS_TO")) {
            return Double.compare(signalsData, usersData) >= 0;
        }
        // An operator outside the six known names makes the comparison pass.
        return true;
    }

    private static boolean compareLong(long usersData, long signalsData, String operator) {
        // Same operator set and direction as compareDouble: the signal is the left operand, LIKE
        // means equality, and a null operator throws.
        if (operator.equalsIgnoreCase("EQUALS") || operator.equalsIgnoreCase("LIKE")) {
            return signalsData == usersData;
        }
        if (operator.equalsIgnoreCase("NOT_EQUALS") || operator.equalsIgnoreCase("NOT_LIKE")) {
            return signalsData != usersData;
        }
        if (operator.equalsIgnoreCase("LESS_THAN")) {
            return signalsData < usersData;
        }
        if (operator.equalsIgnoreCase("LESS_THAN_OR_EQUALS_TO")) {
            return signalsData <= usersData;
        }
        if (operator.equalsIgnoreCase("GREATER_THAN")) {
            return signalsData > usersData;
        }
        if (operator.equalsIgnoreCase("GREATER_THAN_OR_EQUALS_TO")) {
            return signalsData >= usersData;
        }
        // Unknown operators pass here too, and every caller of compareLong inherits that.
        return true;
    }

    private static  boolean matchesOperator(String usersData, String operator, String operatorType, Object signalsData) {
        // The operator is upper-cased once for dispatch. The four list operators ignore
        // operatorType. All other operators pick a comparison by operatorType and pass the
        // original operator text on, which the helpers match ignoring case.
        switch (operator.toUpperCase(Locale.US)) {
            case "":
                // no operator set
                return true;
            case "IN":
                // IN treats the configured value as a list and passes when the signal text is one
                // of its elements. A signal of "gold" against a configured list whose parsed
                // elements include "gold" passes IN and fails NOT_IN.
                return containsSubstring(usersData, toText(signalsData));
            case "NOT_IN":
                return !containsSubstring(usersData, toText(signalsData));
            case "CONTAINS":
                // CONTAINS reverses the roles: the signal text is parsed as a list and must hold
                // the configured value as an element.
                return containsItem(usersData, toText(signalsData));
            case "NOT_CONTAINS":
                return !containsItem(usersData, toText(signalsData));
            default:
                switch (operatorType.toUpperCase(Locale.US)) {
                    case "STRING":
                        // Under STRING an operator unknown to compareString fails, while the same
                        // operator under FLOAT or INT passes.
                        return compareString(usersData, toText(signalsData), operator);
                    case "FLOAT":
                        return compareDouble(MoustacheRenderer.toDoubleOr(usersData, 0.0), toDouble(signalsData), operator);
                    case "INT":
                        // Example: configured "3", operator GREATER_THAN, type INT and an Integer
                        // signal of 5 give compareLong(3, 5, ...), which tests 5 > 3 and returns
                        // true.
                        return compareLong(MoustacheRenderer.toLongOr(usersData, 0L), toLong(signalsData), operator);
                    default:
                        break;
                }
                // An unrecognised operator type breaks out of both switches and reaches the final
                // return, so that slot passes.
                break;
        }
        // unknown operator type
        return true;
    }
}
