# Stand-in for the app's API server: cities, home focus, romantic packages, date prices, free combinations
# (each member's head car and following car), package orders, their payments and arranged cars, one-key orders.
import datetime, math, re
from core import DB, route, ok, fail, next_id, to_int

DEPOSIT_RATE = 0.3   # the deposit is 30% of the order's total
ALL = ('全部品牌', '全部价格', '全部颜色')


def _uid(req):
    return to_int(req.params.get('uid'))


def _car(cid):
    return next((c for c in DB.get('combo_cars', []) if str(c['id']) == str(cid).strip()), None)


def _name(car):
    return car['brand_name'] + car['series_name'] if car else ''


def _package(pid):
    return next((p for p in DB.get('packages', []) if str(p['id']) == str(pid).strip()), None)


def _total(p):
    return p['head_price'] * p['head_count'] + p['follow_price'] * p['follow_count']


@route('utils/getallcity')
def all_cities(req):
    return ok([{k: c[k] for k in ('id', 'name', 'letter')} for c in DB.get('cities', [])])


@route('package/homefocussjd')
def home_focus(req):
    return ok([{k: f.get(k, '') for k in ('title', 'url', 'pic')} for f in DB.get('focus', [])])


@route('package/showselectpackagesjd')
def select_packages(req):
    city = req.params.get('city', '').strip()
    page, size = max(1, to_int(req.params.get('page'), 1)), max(1, to_int(req.params.get('pagesize'), 10))
    rows = [p for p in DB.get('packages', []) if not city or p['city'] == city]
    return ok([{'order_id': str(p['id']), 'img': p['img'], 'name': p['name'],
                'head_name': _name(_car(p['head_car'])), 'follow_name': _name(_car(p['follow_car'])),
                'head_count': p['head_count'], 'follow_count': p['follow_count'], 'total_price': _total(p),
                'market_price': p['market_price'], 'hour': p['hour'], 'km': p['km']}
               for p in rows[(page - 1) * size: page * size]])


@route('package/getpackagedetailsjd')
def package_detail(req):
    p = _package(req.params.get('id', ''))
    if not p:
        return fail('套餐不存在')
    h, f = _car(p['head_car']), _car(p['follow_car'])
    return ok({'name': p['name'], 'content': p['content'], 'total_price': _total(p), 'hour': p['hour'], 'km': p['km'],
               'img': [{'pic': u} for u in [p['img']] + h['imgs'][:1] + f['imgs'][:1]],
               'res': [{'type': '头车', 'head_id': str(h['id']), 'head_name': _name(h), 'head_price': p['head_price'],
                        'head_out_time_pirce': h['out_time_price'], 'head_out_miles_price': h['out_miles_price'],
                        'head_img': h['img']},
                       {'type': '跟车', 'follow_id': str(f['id']), 'follow_name': _name(f), 'follow_price': p['follow_price'],
                        'follow_number': p['follow_count'], 'follow_out_time_pirce': f['out_time_price'],
                        'follow_out_miles_price': f['out_miles_price'], 'follow_img': f['img']}]})


@route('package/getinfobyid')
def package_info(req):
    p = _package(req.params.get('id', ''))
    if not p:
        return fail('套餐不存在')
    cars = [(_car(p['head_car']), p['head_count']), (_car(p['follow_car']), p['follow_count'])]
    data = {str(i): {'img': c['img'], 'name': _name(c), 'color': c['color'], 'number': n} for i, (c, n) in enumerate(cars)}
    data.update(price=_total(p), hour=p['hour'], km=p['km'])
    return ok(data)


# ---- date prices: a rule gives a day's surcharge percent and may fix the price of some cars that day

def _rule(city, day):
    for r in DB.get('date_rules', []):
        if r['city'] == city and (r.get('md') == day.strftime('%m-%d') or day.weekday() in r.get('weekdays', [])):
            return r
    return None


def _fixed(rule, kind, cid):
    return to_int((rule or {}).get(kind, {}).get(str(cid or '')), 0)


@route('package/getdateprice')
def date_prices(req):
    city, hea, foo = (req.params.get(k, '').strip() for k in ('city', 'hea_id', 'foo_id'))
    pkg = _package(req.params['package_id']) if req.params.get('package_id') else None
    if pkg:   # the package's cars where none are named, as its order takes them
        hea, foo = hea or str(pkg['head_car']), foo or str(pkg['follow_car'])
    today, rows = datetime.date.today(), []
    for n in range(366):
        day = today + datetime.timedelta(days=n)
        r = _rule(city, day)
        if r:
            rows.append({'date': '%d-%d-%d' % (day.year, day.month, day.day), 'percent': r['percent'],
                         'hea_price': _fixed(r, 'hea_prices', hea), 'foo_price': _fixed(r, 'foo_prices', foo)})
    return ok(rows)


def _price(rule, head, hea_id, foo, foo_id, count):
    """The cars' price on a day, as the app shows it: a car with a fixed price that day costs it, others
    cost their price raised by the day's percent (head: one car; follow: `count` cars)."""
    pct = (rule or {}).get('percent', 0) / 100.0
    h = _fixed(rule, 'hea_prices', hea_id) or head * (1 + pct)
    f = _fixed(rule, 'foo_prices', foo_id) or foo * (1 + pct)
    return int(math.floor(h + f * count))


# ---- free combination: each member keeps one head car ("1") and one following car type ("2")

def _combo_row(c):
    row = {k: c[k] for k in ('id', 'car_type', 'color', 'model', 'hour', 'km', 'total_price', 'car_genre', 'img',
                             'out_time_price', 'out_miles_price')}
    row.update(province=c['city'], brand_id=c['brand_name'], series_id=c['series_name'])
    return row


def _of_type(req):
    """The combination cars of the asked type (head "1", following "2"), in the asked city when one is named."""
    p = req.params
    return [c for c in DB.get('combo_cars', []) if c['car_type'] == p.get('car_type', '').strip()
            and (not p.get('province') or c['city'] == p['province'])]


def _filtered(req):
    p = req.params
    rows = _of_type(req)
    brand, color, price = (p.get(k, '').strip() for k in ('brand_name', 'color', 'price'))
    if brand and brand not in ALL:
        rows = [c for c in rows if c['brand_name'] == brand]
    if color and color not in ALL:
        rows = [c for c in rows if c['color'] == color]
    if price and price not in ALL:
        nums = [int(x) for x in re.findall(r'\d+', price)]
        low, high = (0, nums[0]) if '以下' in price else (nums[0], None) if '以上' in price else (nums[0], nums[-1])
        rows = [c for c in rows if c['total_price'] >= low and (high is None or c['total_price'] < high)]
    return rows


@route('combination/headercarinfosjd')
def combo_cars(req):
    page, size = max(1, to_int(req.params.get('page'), 1)), max(1, to_int(req.params.get('pagesize'), 20))
    rows = _filtered(req)[(page - 1) * size: page * size]
    return ok({'data': {'name': [dict(brand_name=c['brand_name'], series_name=c['series_name'],
                                      **{k: c[k] for k in ('id', 'color', 'model', 'total_price', 'car_type', 'img', 'hour', 'km')})
                                 for c in rows]}})


@route('combination/headercarinfo')
def combo_filters(req):
    rows = _of_type(req)
    seen = lambda key: list(dict.fromkeys(c[key] for c in rows))
    return ok({'data': {'price': ['全部价格', '1000以下', '1000-2000', '2000以上'],
                        'brand': [{'brand_name': b} for b in ['全部品牌'] + seen('brand_name')],
                        'color': [{'color': c} for c in ['全部颜色'] + seen('color')]}})


@route('combination/getonedetailsjd')
def combo_car_detail(req):
    c = _car(req.params.get('id', ''))
    if not c:
        return fail('车辆不存在')
    row = {k: c[k] for k in ('color', 'car_genre', 'model', 'introduce', 'skylight', 'seat', 'hour', 'km',
                             'displacement', 'car_price', 'out_time_price', 'out_miles_price')}
    row.update(car_name=_name(c), type='头车' if c['car_type'] == '1' else '跟车', price=c['total_price'],
               use_selection='婚礼用车', img=[{'pic': u} for u in c['imgs']])
    return ok(row)


@route('combination/add_details')
def combo_add(req):
    uid, c = _uid(req), _car(req.params.get('combination_id', ''))
    if not uid:
        return fail('请先登录')
    if not c or c['car_type'] != req.params.get('car_type', '').strip():
        return fail('车辆不存在')
    if req.params.get('province') and c['city'] != req.params['province']:
        return fail('该车辆不在当前城市')
    DB.setdefault('combinations', {}).setdefault(str(uid), {})[c['car_type']] = c['id']
    return ok()


@route('combination/getdetailsjd')
def combo_detail(req):
    mine = DB.get('combinations', {}).get(str(_uid(req)), {})
    cars = [_car(mine[t]) for t in ('1', '2') if t in mine]
    return ok({'data': [_combo_row(c) for c in cars], 'price': sum(c['total_price'] for c in cars)})


@route('combination/clean_car')
def combo_remove(req):
    mine = DB.get('combinations', {}).get(str(_uid(req)), {})
    t = req.params.get('car_type', '').strip()
    if str(mine.get(t, '')) != req.params.get('combination_id', '').strip():
        return fail('组合里没有这辆车')
    del mine[t]
    return ok()


# ---- package orders (romantic packages and free combinations)

def _order(key, value):
    return next((o for o in DB.get('package_orders', []) if str(o[key]) == str(value).strip()), None)


def _arrange(order, city, date, wanted):
    """Arranges the platform's fleet cars of the ordered types that are free that day."""
    busy = {f for o in DB.get('package_orders', []) if o['use_date'] == date and o['status'] != '901' for f in o['fleet_ids']}
    for kind, cid, count in wanted:
        for f in [f for f in DB.get('fleet', []) if f['car_id'] == cid and f['city'] == city and f['id'] not in busy][:count]:
            order['fleet_ids'].append(f['id'])
            order['peiche'].append(dict(type=kind, car_name=_name(_car(cid)),
                                        **{k: f[k] for k in ('name', 'mobile', 'car_number', 'img_url')}))


@route('packageorder/addorder')
def add_order(req):
    p, uid = req.params, _uid(req)
    if not uid:
        return fail('请先登录')
    try:
        day = datetime.datetime.strptime(p.get('use_date', '').strip(), '%Y-%m-%d').date()
    except ValueError:
        return fail('请选择接亲日期')
    if day < datetime.date.today():
        return fail('用车日期不能早于今天')
    pkg = _package(p['package_id']) if p.get('package_id') else None
    if p.get('package_id') and not pkg:
        return fail('套餐不存在')
    hea_id, foo_id = p.get('hea_car_id', '').strip(), p.get('foo_car_id', '').strip()
    if pkg and not (hea_id or foo_id):
        hea_id, foo_id = str(pkg['head_car']), str(pkg['follow_car'])
    hea, foo = _car(hea_id), _car(foo_id)
    if not (hea or foo):
        return fail('请先选择车辆')
    hea_n = to_int(p.get('hea_car_count'), 1) if hea else 0
    foo_n = to_int(p.get('foo_car_count'), pkg['follow_count'] if pkg else 1) if foo else 0
    if foo_n > 20:
        return fail('跟车不能超过20')
    city = pkg['city'] if pkg else p.get('city', '') or (hea or foo)['city']
    head_price = (pkg['head_price'] if pkg else hea['total_price']) * hea_n if hea else 0
    foo_price = (pkg['follow_price'] if pkg else foo['total_price']) if foo else 0
    base = _price(_rule(city, day), head_price, hea_id if hea else '', foo_price, foo_id, foo_n)
    hour, km = (pkg['hour'], pkg['km']) if pkg else ((hea or foo)['hour'], (hea or foo)['km'])
    over_h = max(0.0, float(p.get('about_hour') or 0) - hour)
    over_km = max(0, to_int(p.get('about_km')) - km)
    out_time = (hea['out_time_price'] * hea_n if hea else 0) + (foo['out_time_price'] * foo_n if foo else 0)
    out_miles = (hea['out_miles_price'] * hea_n if hea else 0) + (foo['out_miles_price'] * foo_n if foo else 0)
    overstep = int(math.floor(over_h * 2 * out_time + over_km * out_miles / 10.0))
    oid = next_id('package_orders')
    order = {'id': oid, 'memberid': str(uid), 'order_code': 'TC%s%04d' % (day.strftime('%Y%m%d'), oid),
             'package_id': pkg['id'] if pkg else '', 'type': pkg['name'] if pkg else '自由组合', 'city': city,
             'use_date': day.isoformat(), 'hour': hour, 'km': km, 'status': '100', 'pay_type': 0,
             'create_time': datetime.datetime.now().strftime('%Y-%m-%d %H:%M:%S'),
             'hea_car': _name(hea), 'hea_color': hea['color'] if hea else '', 'hea_number': str(hea_n) if hea else '',
             'foo_car': _name(foo), 'foo_color': foo['color'] if foo else '', 'foo_number': str(foo_n) if foo else '',
             'base_price': base, 'overstep_price': overstep, 'other_price': 0, 'supplement_price': 0, 'paid_price': 0,
             'owerstep_hour': '%g' % over_h, 'owerstep_km': str(over_km), 'coupons': '',
             'price_info': '%s %d小时%d公里' % (pkg['name'] if pkg else '自由组合', hour, km),
             'gather_time': p.get('gather_time', ''), 'gather_address': p.get('gather_address', ''),
             'contract_address': p.get('contract_address', ''),
             'routh': {k: p.get(k, '') for k in ('way_points', 'approach_point', 'car_end', 'about_hour', 'about_km',
                                                   'emergency_name', 'emergency_mobile', 'info_remarks')},
             'fleet_ids': [], 'peiche': [], 'supplements': []}
    _arrange(order, city, order['use_date'], [('1', hea and hea['id'], hea_n), ('2', foo and foo['id'], foo_n)])
    DB.setdefault('package_orders', []).append(order)
    return ok({k: order[k] for k in ('id', 'order_code', 'use_date', 'type', 'hea_car', 'hea_color', 'hea_number',
                                     'foo_car', 'foo_color', 'foo_number')} | {'price': _amounts(order)['price']})


def _amounts(o):
    price = o['base_price'] + o['overstep_price'] + o['other_price'] + o['supplement_price']
    deposit = int(math.floor(price * DEPOSIT_RATE))
    return {'price': price, 'deposit_price': str(deposit), 'unpaid_totalprice': str(price - o['paid_price']),
            'unpaid_price': str(price - max(o['paid_price'], deposit))}


@route('packageorder/getorderinfobyid')
def order_info(req):
    o = _order('id', req.params.get('id', ''))
    if not o:
        return fail('订单不存在')
    data = {k: v for k, v in o.items() if k not in ('fleet_ids', 'peiche', 'supplements', 'base_price', 'memberid',
                                                     'create_time')}
    data.update(_amounts(o), Pay_type=o['pay_type'])
    return ok(data)


# the order's state as the renter's order list (car/Processing, api_journey.py) shows it
STATUS_TEXT = {'50': '等待确认订单', '100': '等待支付', '200': '等待支付尾款', '300': '等待用车', '900': '已完成', '901': '已取消'}


def journey_rows(uid):
    """The member's package orders as rows of the renter's "my orders" (type 2: opens the package order details)."""
    rows = []
    for o in DB.get('package_orders', []):
        if o['memberid'] == str(uid):
            r = o['routh']
            rows.append(dict({k: r[k] for k in ('way_points', 'approach_point', 'car_end', 'about_km', 'emergency_name',
                                                'emergency_mobile', 'info_remarks')},
                             order_id=str(o['id']), order_code_big=o['order_code'], status=STATUS_TEXT[o['status']],
                             rent=str(_amounts(o)['price']), use_date=o['use_date'], create_time=o['create_time'], type=2,
                             counts=to_int(o['hea_number']) + to_int(o['foo_number']), use_time=o['gather_time'],
                             use_selection=o['price_info'], venue=o['gather_address']))
    return rows


@route('packageorder/cancelorder')
def cancel_order(req):
    o = _order('order_code', req.params.get('order_code', ''))
    if not o:
        return fail('订单不存在')
    if o['status'] not in ('50', '100'):
        return fail('订单已支付或已结束，不能取消，请联系客服')
    o.update(status='901', fleet_ids=[], peiche=[])
    return ok(message='订单已取消')


@route('packageorder/orderpay')
def order_pay(req):
    """A package order paid on the payment screen (order_sn: its code). A waiting order (100) paid with pay_type 1,
    the deposit, waits for its balance (200); paid with 3, the full amount, it waits for the day (300), as it does
    once the balance of a 200 order is paid (pay_type 2; the package payment screen sends its radio's 1 there)."""
    o, kind = _order('order_code', req.params.get('order_sn', '')), to_int(req.params.get('pay_type'))
    if not o or o['memberid'] != str(to_int(req.params.get('memberid'))):
        return fail('订单不存在')
    waiting = o['status'] == '100'
    if o['status'] not in ('100', '200') or kind not in ((1, 3) if waiting else (1, 2)):
        return fail('订单状态已变化')
    o['paid_price'] += to_int(req.params.get('counts'))
    o.update(status='200' if waiting and kind == 1 else '300', pay_type=kind if waiting else 2)
    return ok(message='支付成功')


@route('packageorder/carinformation')
def order_cars(req):
    o = _order('order_code', req.params.get('order_code', ''))
    return ok(o['peiche']) if o else fail('订单不存在')


@route('packageorder/getorderinfobyordercode')
def supplement(req):
    o = _order('order_code', req.params.get('order_code', ''))
    if not o:
        return fail('订单不存在')
    if o['status'] == '901':
        return fail('订单已取消')
    code = 'BC%s%02d' % (o['order_code'], len(o['supplements']) + 1)
    o['supplements'].append(code)
    return {'code': 200, 'message': 'ok', 'date': {'order_code': o['order_code'], 'supplement_code': code}}


@route('packageorder/quickorder')
def quick_order(req):
    p = {k: req.params.get(k, '').strip() for k in ('city', 'contacts', 'mobile', 'use_date', 'color', 'number', 'budget', 'remark')}
    if not (p['city'] and p['contacts'] and p['mobile'] and p['use_date']):
        return fail('请填写城市、联系人、电话和用车日期')
    if not re.match(r'^1\d{10}$', p['mobile']):
        return fail('手机号码格式不正确')
    DB.setdefault('quick_orders', []).append(dict(id=next_id('quick_orders'), **p))
    return ok()
