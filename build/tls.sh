#!/usr/bin/env bash
# Makes the backend stand-in's own TLS key for the app's backend hosts (target/tls/backend.p12) and
# the trust store holding its certificate (target/tls/trust.p12), which the tests' JVM is given as
# the device's trusted certificates. Run by Maven at generate-test-resources.
set -euo pipefail
dir="$(cd "$(dirname "$0")/.." && pwd)/target/tls"
[ -f "$dir/trust.p12" ] && exit 0
mkdir -p "$dir"
rm -f "$dir/backend.p12" "$dir/backend.crt"
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api-one.example \
    -ext SAN=dns:api-one.example,dns:api-two.example,ip:127.0.0.1 \
    -keystore "$dir/backend.p12" -storetype PKCS12 -storepass backend -noprompt
keytool -exportcert -alias backend -keystore "$dir/backend.p12" -storepass backend -file "$dir/backend.crt"
keytool -importcert -alias backend -file "$dir/backend.crt" -keystore "$dir/trust.p12" -storetype PKCS12 \
    -storepass backend -noprompt
