# Stand-in for the app's API server: first endpoints (device registration, home focus, package list).
from core import DB, route, ok


@route('car/getdevice')
def get_device(req):
    p = req.params
    entry = {'memberid': p.get('memberid', ''), 'device': p.get('device', ''), 'app_version': p.get('app_version', '')}
    DB['devices'] = [d for d in DB.setdefault('devices', []) if d['memberid'] != entry['memberid']] + [entry]
    return ok()


@route('package/homefocussjd')
def home_focus(req):
    return ok([{k: f.get(k, '') for k in ('title', 'url', 'pic')} for f in DB.get('focus', [])])


def _int(v, default):
    try:
        return max(1, int(v))
    except (TypeError, ValueError):
        return default


@route('package/showselectpackagesjd')
def select_packages(req):
    city = req.params.get('city', '').strip()
    page, size = _int(req.params.get('page'), 1), _int(req.params.get('pagesize'), 10)
    rows = [p for p in DB.get('packages', []) if not city or p.get('city') == city]
    keys = ('img', 'head_name', 'follow_name', 'head_count', 'follow_count', 'total_price', 'market_price', 'hour', 'km', 'name')
    return ok([dict(order_id=str(p['id']), **{k: p.get(k) for k in keys}) for p in rows[(page - 1) * size: page * size]])
