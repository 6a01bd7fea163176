#!/usr/bin/env bash
# Makes R from the app's resources with aapt and unpacks the classes of each aar library
# (javac cannot read an aar): main ones into target/classes, test-only ones into
# target/test-classes.
set -e
T=target
mkdir -p $T/generated-sources/r $T/classes $T/test-classes $T/aar/jars
# The aar libraries' code looks up ids (view tags) in their own R classes: their ids go into the
# app's resources and R is made for their packages too.
mkdir -p $T/aar/ids/values
PKGS=org.cocos2dx.lib:com.cmcm.cmgame:com.obraren.sceneadsdk:com.obraren.sceneadsdk.csjcore
IDS=""
for aar in $T/aar/main/*.aar; do
  PKGS="$PKGS:$(unzip -p "$aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)"
  IDS="$IDS $(unzip -p "$aar" R.txt 2>/dev/null | awk '$1 == "int" && $2 == "id" {print $3}')"
done
{ echo '<resources>'; for id in $(echo $IDS | tr ' ' '\n' | sort -u); do echo "<item name=\"$id\" type=\"id\"/>"; done; echo '</resources>'; } > $T/aar/ids/values/ids.xml
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -S $T/aar/ids \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ \
  --auto-add-overlay --extra-packages $PKGS
for aar in $T/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  dest=$T/test-classes
  [ -f "$T/aar/main/$name.aar" ] && dest=$T/classes
  if [ ! -f "$T/aar/jars/$name.done" ]; then
    unzip -q -o -p "$aar" classes.jar > "$T/aar/jars/$name.jar" 2>/dev/null || true
    [ -s "$T/aar/jars/$name.jar" ] && unzip -q -o "$T/aar/jars/$name.jar" -d "$dest" -x 'META-INF/*'
    touch "$T/aar/jars/$name.done"
  fi
done
