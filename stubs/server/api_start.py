# Stand-in for the app's API server: first endpoints (device registration).
from core import DB, route, ok


@route('car/getdevice')
def get_device(req):
    p = req.params
    entry = {'memberid': p.get('memberid', ''), 'device': p.get('device', ''), 'app_version': p.get('app_version', '')}
    DB['devices'] = [d for d in DB.setdefault('devices', []) if d['memberid'] != entry['memberid']] + [entry]
    return ok()

