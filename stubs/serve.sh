#!/usr/bin/env bash
# Stand-in for the app's backend: the catalogue, the publication packages, the offline maps (MBTiles)
# and the two event services, as static files under stubs/www, served on localhost:8765 in the
# background (AppConfig.BACKEND_URL points there). Returns once the server answers.
cd "$(dirname "$0")/www" || exit 1
curl -sf -o /dev/null http://localhost:8765/filtri.json && exit 0
python3 -m http.server 8765 --bind 127.0.0.1 >/dev/null 2>&1 &
for i in $(seq 100); do curl -sf -o /dev/null http://localhost:8765/filtri.json && exit 0; sleep 0.1; done
echo "stand-in server did not start" >&2; exit 1
