# Stand-in for the app's API server: an owner's car (add/edit, pictures, rent, description, dates not for rent,
# certification documents, on/off the shelf, drivers, the owner's car list and certification state).
# Cars are the dicts in DB['cars'] the renter list serves (its JSON keys, plus 'memberid' = owner id as a string
# and 'status': 'process' until all five sections are filled in, then 'success').
# Owner-only data: DB['car_idents'] {carid: [{type, pic}]} and DB['drivers'] [{driverid, carid, memberid, ...}].
# Stand-in price rules: ref_price (reference half-day rent) = market_price (in 10k yuan) * 10; on Car/setRent
# header_price = rent * 3 / 2, out_time_price = rent / basic_time, out_miles_price = rent / basic_miles (at least 1).
import re

from core import DB, route, ok, fail, no, next_id, store_file, to_int

SKYLIGHTS = ['无天窗', '标准天窗', '全景天窗', '敞篷']       # skylight id = index (the renter filter's codes)
PIC_SLOTS = ['正面', '前45度', '后45度', '后面']             # AddCarImg's slots, in the order the screen shows them
IDENT_TYPES = ('驾驶证', '行驶证')


def _float(v):
    try:
        return float(str(v).strip())
    except (TypeError, ValueError):
        return 0.0


def _mid(req):
    m = str(req.params.get('memberid', '')).strip()
    return m if m.isdigit() and m != '0' else None


def _car(req):
    """The requesting member's car named by 'carid', or None."""
    mid, cid = _mid(req), str(req.params.get('carid', '')).strip()
    return next((c for c in DB.setdefault('cars', []) if str(c.get('car_id')) == cid and c.get('memberid') == mid), None)


def _idents(car):
    return DB.setdefault('car_idents', {}).setdefault(str(car['car_id']), [])


def _unread(car):
    """Orders on this car the owner has not read yet."""
    return sum(1 for o in DB.get('orders', []) if str(o.get('car_id', o.get('carid'))) == str(car['car_id'])
               and str(o.get('owner_id')) == car['memberid'] and not o.get('read'))


def _sections(car):
    return {'rent': car['rent'] > 0, 'img': bool(car['pic']), 'description': bool(car['description']),
            'ident': len(_idents(car)) >= 2}


def _review(car):
    car['status'] = 'success' if car['number'] and all(_sections(car).values()) else 'process'


def _info(car):
    keys = ('color', 'number', 'type', 'brand', 'series', 'skylight', 'market_price', 'displacement', 'province',
            'city', 'town', 'address', 'latitude', 'basic_time', 'basic_miles', 'out_time_price', 'out_miles_price',
            'header_price', 'isblock', 'registered_year', 'ref_price', 'deposit', 'thumb_url')
    return dict({k: car[k] for k in keys}, id=car['car_id'], name=car['car_name'], longitude=car['longtitude'],
                seats=car['seat'], license=car['driver'].get('license', ''))


def _state(car):
    s = {k: '1' if v else '0' for k, v in _sections(car).items()}
    return dict(s, indentify='1' if car['status'] == 'success' else '0')


@route('my/car')
def my_cars(req):
    mid = _mid(req)
    if not mid:
        return no('请先登录')
    out = []
    for car in DB.setdefault('cars', []):
        if car.get('memberid') == mid:
            st = _state(car)
            out.append({'count': _unread(car), 'car_info': _info(car), 'pic': car['pic'], 'price': car['rent'],
                        'schedule': car['schedule'], 'description': car['description'], 'ident': _idents(car),
                        'status': car['status'], 'rent': st['rent'], 'img': st['img'], 'indentify': st['indentify']})
    return {'status': 'yes', 'cars': out}


def _slots(car):
    """The car's pictures one per slot in AddCarImg's order, up to the last one uploaded, with an empty address in
    a slot none was uploaded for (car['pic'], which renters see, keeps only the uploaded ones)."""
    by = {x['type']: x for x in car['pic']}
    slots = [by.get(t, {'cg_id': '', 'img_url': '', 'type': t, 'pic': ''}) for t in PIC_SLOTS]
    while slots and not slots[-1]['img_url']:
        slots.pop()
    return slots


@route('car/identification')
def identification(req):
    car = _car(req)
    if not car:
        return no('车辆不存在')
    return {'car_info': _info(car), 'pic': _slots(car), 'price': car['rent'], 'schedule': car['schedule'],
            'description': car['description'], 'ident': _idents(car), 'error': '', 'status': car['status'],
            'info_status': _state(car), 'read_count': _unread(car)}


@route('car/setinfo')
def set_info(req):
    p, mid = req.params, _mid(req)
    if not mid:
        return no('请先登录')
    number = p.get('number', '').strip().upper()
    if not number:
        return no('车牌号不能为空')
    car = None
    if p.get('carid', '').strip() not in ('', '0'):
        car = _car(req)
        if not car:
            return no('车辆不存在')
    if any(c['number'] == number and c is not car for c in DB.setdefault('cars', [])):
        return no('该车牌号已登记')
    if car is None:
        car = {'car_id': max([to_int(c.get('car_id')) for c in DB['cars']] + [0]) + 1, 'memberid': mid,
               'status': 'process', 'type': '', 'town': '', 'basic_time': 4, 'basic_miles': 40, 'day_rent': 0,
               'rent': 0, 'deposit': 0, 'header_price': 0, 'out_time_price': 0, 'out_miles_price': 0,
               'description': '', 'driver': {}, 'is_recommend': 0, 'isblock': 0, 'pic': [], 'thumb_url': '',
               'schedule': [], 'distance': '', 'count': '0', 'good_evaluate': '', 'good_car_owners': 0,
               'evaluate': {'totalscore': 0, 'num': 0, 'eva': ''}}
        DB['cars'].append(car)
    brand = {'id': to_int(p.get('brand[id]')), 'name': p.get('brand[name]', '')}
    series = {'id': to_int(p.get('series[id]')), 'name': p.get('series[name]', '')}
    sky = min(max(to_int(p.get('skylight')), 0), len(SKYLIGHTS) - 1)
    market = to_int(p.get('market_price'))
    car.update(number=number, brand=brand, series=series, car_name=brand['name'] + series['name'],
               color=p.get('color', ''), market_price=market, ref_price=market * 10, seat=to_int(p.get('seats')),
               registered_year=to_int(p.get('registered_year')), address=p.get('address', ''),
               latitude=_float(p.get('latitude')), longtitude=_float(p.get('longitude')), city=p.get('city', ''),
               province=p.get('province', ''), skylight={'id': sky, 'name': SKYLIGHTS[sky]},
               displacement=p.get('displacement', ''))
    _review(car)
    return {'status': 'yes', 'carid': car['car_id']}


@route('car/setrent')
def set_rent(req):
    car, rent = _car(req), to_int(req.params.get('rent'))
    if not car:
        return no('车辆不存在')
    if rent <= 0:
        return no('租金必须大于0')
    car.update(rent=rent, day_rent=to_int(req.params.get('day_rent')), header_price=rent * 3 // 2,
               out_time_price=rent // max(car['basic_time'], 1), out_miles_price=max(rent // max(car['basic_miles'], 1), 1))
    _review(car)
    return {'status': 'yes'}


@route('car/setdescription')
def set_description(req):
    car, text = _car(req), req.params.get('description', '').strip()
    if not car:
        return no('车辆不存在')
    if not text:
        return no('描述不能为空')
    car['description'] = text
    _review(car)
    return {'status': 'yes'}


@route('car/setschedule')
def set_schedule(req):
    car = _car(req)
    if not car:
        return fail('车辆不存在')
    rows = {}
    for k, v in req.params.items():
        m = re.fullmatch(r'schedule\[(\d+)\]\[(invalid_date|type)\]', k)
        if m:
            rows.setdefault(int(m.group(1)), {})[m.group(2)] = v
    dates = [r for _, r in sorted(rows.items()) if re.fullmatch(r'\d{4}-\d{1,2}-\d{1,2}', r.get('invalid_date', ''))]
    if len(dates) != len(rows):
        return fail('日期格式错误')
    car['schedule'] = [{'invalid_date': r['invalid_date'], 'type': to_int(r.get('type'))} for r in dates]
    return ok(car['schedule'])


@route('car/setpic')
def set_pic(req):
    car, kind, f = _car(req), req.params.get('type', ''), req.files.get('pic')
    if not car:
        return no('车辆不存在')
    if kind not in PIC_SLOTS or not f:
        return no('请选择%s照片' % (kind if kind in PIC_SLOTS else '车辆'))
    url = store_file(f[0], f[1])
    pics = [x for x in car['pic'] if x['type'] != kind] + [{'cg_id': next_id('car_pics'), 'img_url': url,
                                                            'type': kind, 'pic': url}]
    car['pic'] = sorted(pics, key=lambda x: PIC_SLOTS.index(x['type']))
    car['thumb_url'] = car['pic'][0]['img_url']
    _review(car)
    return {'status': 'yes', 'url': url}


@route('car/setidentification')
def set_identification(req):
    car, kind, f = _car(req), req.params.get('type', ''), req.files.get('pic')
    if not car:
        return no('车辆不存在')
    if kind not in IDENT_TYPES or not f:
        return no('请上传驾驶证或行驶证照片')
    url = store_file(f[0], f[1])
    idents = _idents(car)
    idents[:] = [x for x in idents if x['type'] != kind] + [{'type': kind, 'pic': url}]
    _review(car)
    return {'status': 'yes', 'url': url}


@route('car/setinvalid')
def set_invalid(req):
    car, block = _car(req), req.params.get('isblock', '')
    if not car:
        return no('车辆不存在')
    if block not in ('0', '1'):
        return no('参数错误')
    car['isblock'] = int(block)
    return {'status': 'yes'}


@route('driver/add')
def add_driver(req):
    p, car = req.params, _car(req)
    if not car:
        return no('车辆不存在')
    name, mobile = p.get('name', '').strip(), p.get('mobile', '').strip()
    if not name or not re.fullmatch(r'1[3-9]\d{9}', mobile):
        return no('请填写驾驶员姓名和手机号')
    lic = req.files.get('license')
    driver = {'driverid': next_id('drivers'), 'carid': car['car_id'], 'memberid': car['memberid'], 'name': name,
              'mobile': mobile, 'license': store_file(lic[0], lic[1]) if lic else ''}
    DB.setdefault('drivers', []).append(driver)
    car['driver'] = {k: driver[k] for k in ('driverid', 'name', 'mobile', 'license')}
    return {'status': 'yes', 'driverid': driver['driverid']}


@route('driver/lists')
def list_drivers(req):
    car = _car(req)
    if not car:
        return no('车辆不存在')
    keys = ('driverid', 'name', 'mobile', 'license')
    return {'status': 'yes', 'drivers': [{k: d[k] for k in keys} for d in DB.get('drivers', [])
                                         if d['carid'] == car['car_id']]}
