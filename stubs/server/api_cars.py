# Stand-in for the app's API server: cars shown to renters (list, map, details), their comments, the
# brand/series/colour/year lists and the ads strip.
#
# DB['cars'] (list; seed cars in seed.json, owners' cars added by api_owner_car.py): one dict per car whose keys
# are the JSON keys the renter screens read (MarryCarActivity / MarryCarMapActivity parse of Car/lists and
# car/map, CarParticulars):
#   car_id (int), car_name, brand {id, name}, series {id, name}, color (name, as car/getColor), type (车型 label:
#   中档轿车 高档轿车 豪华轿车 SUV 加长 跑车 个性车), seat (int), skylight {id, name} (0 无天窗, 1 标准天窗,
#   2 全景天窗, 3 敞篷), displacement, registered_year (int), number, province, city (e.g. "北京"), town, address,
#   latitude, longtitude (sic), rent (半天), day_rent (全天), deposit, header_price, market_price (万元), ref_price,
#   basic_time, basic_miles, out_time_price, out_miles_price, description,
#   pic [{cg_id, img_url, type, pic}], thumb_url, schedule [{invalid_date: "yyyy-MM-dd"}], good_car_owners (0/1),
#   is_recommend (0/1), isblock (0 on the shelf, 1 off), driver {driverid, name, mobile, license},
#   memberid: the owner's member id (string); answered as the owner {id, gender, realname, mobile, avatar,
#   orderRate} from DB['members'],
#   status: "process" while the owner fills it in, "success" once certified.
# Renters see cars with status "success" and isblock 0. Worked out per answer, not stored: distance, evaluate
# {totalscore, num, eva}, count (comments), good_evaluate (share of 4+ scores).
# DB['comments'] (list): {id, carid (int), memberid (the renter), ordersn, des_score, time_score, drive_score,
#   clean_score, content, createtime "yyyy-MM-dd HH:MM"}; Comment/add (api_journey.py) appends to it.
import math, re
from core import DB, route, to_int

SCORES = ('des_score', 'time_score', 'drive_score', 'clean_score')


def _num(v):
    try:
        return float(v)
    except (TypeError, ValueError):
        return None


def _page(rows, req, size=10):
    page, size = max(1, to_int(req.params.get('page'), 1)), max(1, to_int(req.params.get('pagesize'), size))
    return rows[(page - 1) * size: page * size], -(-len(rows) // size)


def _score(c):
    return round(sum(_num(c.get(k)) or 0 for k in SCORES) / 4, 1)


def _comments(car_id):
    rows = [c for c in DB.get('comments', []) if to_int(c.get('carid')) == car_id]
    return sorted(rows, key=lambda c: c.get('createtime', ''), reverse=True)


def _member(mid):
    m = DB.get('members', {}).get(str(mid), {})
    return {'id': to_int(mid), 'gender': m.get('gender', ''), 'realname': m.get('realname', ''),
            'mobile': m.get('mobile', ''), 'avatar': m.get('avatar', ''), 'orderRate': m.get('orderRate', '')}


def _distance(car, req):
    lat, lng = _num(req.params.get('latitude')), _num(req.params.get('longtitude'))
    clat, clng = _num(car.get('latitude')), _num(car.get('longtitude'))
    if None in (lat, lng, clat, clng):
        return None
    p1, p2, dl = math.radians(lat), math.radians(clat), math.radians(clng - lng)
    return 6371 * math.acos(max(-1, min(1, math.sin(p1) * math.sin(p2) + math.cos(p1) * math.cos(p2) * math.cos(dl))))


def _answer(car, req):
    rows = _comments(to_int(car.get('car_id')))
    scores = [_score(c) for c in rows]
    d = _distance(car, req)
    out = dict(car, memberid=_member(car.get('memberid')), distance='' if d is None else '%.1fkm' % d,
               count=str(len(rows)), good_evaluate='%d%%' % (100 * sum(s >= 4 for s in scores) // len(scores)) if scores else '')
    out['evaluate'] = {'totalscore': round(sum(scores) / len(scores), 1) if scores else 0, 'num': len(rows),
                       'eva': [{'create_time': c.get('createtime', ''), 'content': c.get('content', ''),
                                'sex': _member(c.get('memberid'))['gender'], 'total_score': _score(c),
                                'realname': _member(c.get('memberid'))['realname']} for c in rows]}
    return out


STARS = {'五颗星': 5, '四颗星': 4, '三颗星': 3, '两颗星': 2, '一颗星': 1}
MARKET = {1: (0, 20), 2: (20, 40), 3: (40, 80), 4: (80, 150), 5: (150, 300), 6: (300, 1e9)}


def _search(req):
    """The listed cars narrowed by the request's filters, in the order asked for, each as answered."""
    p = req.params
    cars = [_answer(c, req) for c in DB.get('cars', []) if c.get('status') == 'success' and to_int(c.get('isblock')) == 0]
    city = p.get('city', '').strip()
    if city:   # the renter's city is named as in the city list ("北京"), an owner's car as the map names it ("北京市")
        cars = [c for c in cars if c.get('city', '').rstrip('市') == city.rstrip('市')]
    m = re.match(r'\D*(\d+)\D+(\d+)', p.get('price', ''))   # "300-600", "300-600元", "1-300", or min-max typed
    if m:
        cars = [c for c in cars if int(m.group(1)) <= to_int(c.get('rent')) <= int(m.group(2))]
    if p.get('type', '') not in ('', '全部车型'):
        cars = [c for c in cars if c.get('type') == p['type']]
    if p.get('useDate', '').strip():
        cars = [c for c in cars if p['useDate'].strip() not in [s.get('invalid_date') for s in c.get('schedule', [])]]
    for key, get in (('brand', lambda c: c['brand'].get('id')), ('series', lambda c: c['series'].get('id'))):
        if to_int(p.get(key)) > 0:
            cars = [c for c in cars if to_int(get(c)) == to_int(p[key])]
    if p.get('color', '').strip():
        cars = [c for c in cars if c.get('color') == p['color'].strip()]
    if to_int(p.get('seats')) > 0:
        cars = [c for c in cars if to_int(c.get('seat')) >= to_int(p['seats'])]
    if p.get('evaluate') in STARS:
        n = STARS[p['evaluate']]
        cars = [c for c in cars if n <= c['evaluate']['totalscore'] < n + 1]
    if to_int(p.get('skylight'), -1) >= 0:
        cars = [c for c in cars if to_int(c['skylight'].get('id')) == to_int(p['skylight'])]
    if to_int(p.get('market_price')) in MARKET:
        lo, hi = MARKET[to_int(p['market_price'])]
        cars = [c for c in cars if lo <= (_num(c.get('market_price')) or 0) < hi]
    sort = p.get('sort', '').strip()
    field = sort.lstrip('+-')
    if field == 'price':
        cars.sort(key=lambda c: to_int(c.get('rent')), reverse=sort.startswith('-'))
    elif field == 'evaluate':
        cars.sort(key=lambda c: c['evaluate']['totalscore'], reverse=sort.startswith('-'))
    elif field == 'distance':   # the app's "距离最近" (nearest first); cars of unknown distance last
        cars.sort(key=lambda c: float(c['distance'][:-2]) if c['distance'] else 1e9)
    else:
        cars.sort(key=lambda c: (-to_int(c.get('is_recommend')), -to_int(c.get('good_car_owners')), to_int(c.get('car_id'))))
    return cars


@route('car/lists', 'car/map')
def car_lists(req):
    cars = _search(req)
    rows, _ = _page(cars, req)
    return {'counts': len(cars), 'cars': rows}


@route('car/comments')
def car_comments(req):
    rows = _comments(to_int(req.params.get('carid')))
    page, pages = _page(rows, req)
    avg = lambda k: round(sum((_num(c.get(k)) or 0) for c in rows) / len(rows), 1) if rows else 0
    total = {k: avg(k) for k in SCORES}
    total['score'] = round(sum(_score(c) for c in rows) / len(rows), 1) if rows else 0
    keys = SCORES + ('content', 'createtime')
    comments = [dict({k: c.get(k) for k in keys}, member=_member(c.get('memberid')), score=_score(c)) for c in page]
    return {'counts': len(rows), 'pages': pages, 'total': total, 'comments': comments}


@route('utils/getad')
def ads(req):
    rows = [{k: a.get(k, '') for k in ('title', 'url', 'pic')} for a in DB.get('ads', [])]
    return {'counts': len(rows), 'ads': rows}


@route('cars/getbrand')
def brands(req):
    rows = [{'id': b['id'], 'name': b['name']} for b in DB.get('brands', [])]
    return {'counts': len(rows), 'brands': rows}


@route('cars/getseries')
def series(req):
    rows = [{'id': s['id'], 'name': s['name']} for s in DB.get('series', []) if to_int(s.get('brand_id')) == to_int(req.params.get('bid'))]
    return {'counts': len(rows), 'series': rows}


@route('car/getcolor')
def colors(req):
    rows = [{'id': c['id'], 'name': c['name']} for c in DB.get('colors', [])]
    return {'counts': len(rows), 'colors': rows}


@route('car/getyear')
def years(req):
    rows = [{'id': i + 1, 'name': y} for i, y in enumerate(DB.get('years', []))]
    return {'counts': len(rows), 'years': rows}
