#!/bin/sh
# Installs what the build and the app's start run outside the JVM: Debian's aapt (v1), the API 29
# framework-res.apk it links against, and the mosquitto MQTT broker (the app's call channel).
set -e
if command -v aapt >/dev/null 2>&1 && [ -f /usr/share/android-framework-res/framework-res.apk ] \
   && command -v mosquitto >/dev/null 2>&1; then
  exit 0
fi
SUDO=""
[ "$(id -u)" -eq 0 ] || SUDO=sudo
$SUDO apt-get update
DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y --no-install-recommends aapt android-framework-res mosquitto
