# Stand-in for the app's API server: the renter's fleet cart and rent orders: cart, cart/add, cart/del,
# cart/header, order/add, car/Processing, order/rentOrderDetail, Order/orderCancel, order/makerentordercode,
# Order/payment, pay/payDing, pay/payBao, Pay/JudgeBao, pay/payZu, Comment/add, Comment/getComment.
# The owner's bond is kept as the frozen deposit of the owner's account (DB['accounts'], api_money.py), the rent the
# renter paid as the owner's frozen rent until the order is finished, when it reaches the owner's balance.
#
# DB['carts'][memberid] = {'usedate': 'yyyy-MM-dd', 'cars': [{'carid': str, 'is_header_car': 0 or 1}]}
#
# DB['orders'] (a list): one dict per car of a renter's order (the car's sub-order). Keys:
#   id            int, unique
#   order_id      str, the whole order's id (shared by its cars); order_code_big: the whole order's code
#   order_sn      str, this car's sub-order code (the app's "order_code_small"); order_code_rent: the code of the rent
#                 payment that covers it ('' until the renter asks to pay the rent)
#   memberid      str, the renter; owner_id: str, the car's owner; carid: str, the car (DB['cars'] car_id)
#   renter        {id, realname, mobile, gender, avatar}: the renter as sent with the order
#   realname, mobile, sex: the car's owner; car_name, number, img_url: the car
#   status        int: 1 等待支付订金 (reserved), 2 等待车主支付保证金 (deposit paid), 4 等待支付租金 (owner paid the
#                 bond: confirmed), 5 等待用车 (rent paid), 8 费用结算, 6 待评价, 9 已完成, 10 已取消
#   use_date, use_time, use_selection ('2' 半天 5小时60公里, '1' 全天 10小时120公里), venue, way_points, approach_point,
#   car_end, about_km, emergency_name, emergency_mobile, info_remarks, create_time and createtime (same value)
#   rent          int, this car's rent for the time slot; total_price: rent plus header_price (this car's total)
#   total_rent    int, the whole order's rent; is_header_car: 0 or 1; header_price: the head car's fee (0 if not head)
#   out_time_price, out_miles_price: the car's extra fees; deposit_price: the deposit per car (订金, DEPOSIT)
#   comment       {des_score, time_score, drive_score, clean_score, content} once the renter rated the car
#   paid_rent     int, the rent paid for this car (its total_price), frozen for the owner until the order is finished
import datetime, math, time
from core import DB, route, ok, fail, no, next_id, to_int
from api_cars import SCORES
from api_money import _account, _account_of
from api_package import journey_rows

DEPOSIT = 100   # 订金 per car
STATUS = {1: '等待支付订金', 2: '等待车主支付保证金', 4: '等待支付租金', 5: '等待用车', 8: '费用结算', 6: '待评价',
          9: '已完成', 10: '已取消'}
PROGRESS = [1, 2, 4, 5, 8, 6, 9]
SELECTION = {'2': '5小时60公里', '1': '10小时120公里'}


def _mid(req, key='memberid'):
    m = str(req.params.get(key, '')).strip()
    return m if m not in ('', '0') else None


def _car(car_id):
    return next((c for c in DB.get('cars', []) if str(c.get('car_id')) == str(car_id).strip()), None)


def _owner(car):
    """(owner id, owner's realname, mobile, gender): from the car's memberid (the owner's id)."""
    m = DB.get('members', {}).get(str(car.get('memberid')), {})
    return str(car.get('memberid', '')), m.get('realname', ''), str(m.get('mobile', '')), str(m.get('gender', ''))


def _cart(mid):
    return DB.setdefault('carts', {}).setdefault(mid, {'usedate': '', 'cars': []})


def _rent(car, selection):
    """Rent for the time slot: the car's half-day rent, 1.6 times it (rounded) for the whole day."""
    rent = to_int(car.get('rent'))
    return rent if selection == '2' else int(math.floor(rent * 1.6 + 0.5))


@route('cart')
def cart(req):
    mid = _mid(req)
    c = _cart(mid) if mid else {'usedate': '', 'cars': []}
    cars = []
    for item in c['cars']:
        car = _car(item['carid'])
        if car is None:
            continue
        cars.append({'id': item['carid'], 'name': car.get('car_name', ''), 'pic': car.get('thumb_url', ''),
                     'color': car.get('color', ''), 'type': car.get('type', ''), 'price': to_int(car.get('rent')),
                     'number': car.get('number', ''), 'address': car.get('address', ''),
                     'is_header_car': str(item['is_header_car']), 'header_car_price': to_int(car.get('header_price'))})
    return {'status': 'yes', 'counts': DEPOSIT * len(cars), 'usedate': c['usedate'] if cars else '', 'cars': cars}


@route('cart/add')
def cart_add(req):
    mid, carid, usedate = _mid(req), str(req.params.get('carid', '')).strip(), req.params.get('usedate', '').strip()
    if not mid:
        return no('请先登录')
    if _car(carid) is None:
        return no('车辆不存在')
    if not usedate:
        return no('请选择接亲日期')
    c = _cart(mid)
    if c['cars'] and c['usedate'] != usedate:
        return no('车队的接亲日期是%s，请选择同一天的车辆' % c['usedate'])
    if any(i['carid'] == carid for i in c['cars']):
        return no('该车辆已在车队中')
    c['usedate'] = usedate
    c['cars'].append({'carid': carid, 'is_header_car': 0})
    return {'status': 'yes', 'count': len(c['cars'])}


@route('cart/del')
def cart_del(req):
    mid, carid = _mid(req), str(req.params.get('carid', '')).strip()
    c = _cart(mid) if mid else None
    if not c or not any(i['carid'] == carid for i in c['cars']):
        return no('车队中没有该车辆')
    c['cars'] = [i for i in c['cars'] if i['carid'] != carid]
    return {'status': 'yes'}


@route('cart/header')
def cart_header(req):
    mid, carid, header = _mid(req), str(req.params.get('carid', '')).strip(), req.params.get('header') == '1'
    c = _cart(mid) if mid else None
    if not c or not any(i['carid'] == carid for i in c['cars']):
        return no('车队中没有该车辆')
    for i in c['cars']:
        if i['carid'] == carid:
            i['is_header_car'] = 1 if header else 0
        elif header:
            i['is_header_car'] = 0
    return {'status': 'yes', 'header_car_price': to_int(_car(carid).get('header_price')) if header else 0}


@route('order/add')
def order_add(req):
    p, mid = req.params, _mid(req)
    if not mid:
        return no('请先登录')
    c = _cart(mid)
    cars = [(i, _car(i['carid'])) for i in c['cars'] if _car(i['carid']) is not None]
    if not cars:
        return no('车队中没有车辆')
    selection = p.get('use_selection', '1')
    order_id = next_id('order_groups')
    code = '%s%04d' % (time.strftime('%Y%m%d'), order_id)
    now = time.strftime('%Y-%m-%d %H:%M:%S')
    rows = []
    for n, (item, car) in enumerate(cars, 1):
        owner_id, realname, mobile, sex = _owner(car)
        header = item['is_header_car'] and to_int(car.get('header_price')) or 0
        rent = _rent(car, selection)
        rows.append({
            'id': next_id('orders'), 'order_id': str(order_id), 'order_code_big': code, 'order_sn': '%s%02d' % (code, n),
            'order_code_rent': '', 'memberid': mid, 'owner_id': owner_id, 'carid': item['carid'],
            'renter': {k: p.get('member[%s]' % k, '') for k in ('id', 'realname', 'mobile', 'gender', 'avatar')},
            'realname': realname, 'mobile': mobile, 'sex': sex, 'car_name': car.get('car_name', ''),
            'number': car.get('number', ''), 'img_url': car.get('thumb_url', ''), 'status': 1,
            'use_date': p.get('use_date') or c['usedate'], 'use_selection': selection, 'create_time': now, 'createtime': now,
            **{k: p.get(k, '') for k in ('use_time', 'venue', 'way_points', 'approach_point', 'car_end', 'about_km',
                                         'emergency_name', 'emergency_mobile', 'info_remarks')},
            'rent': rent, 'total_price': rent + header, 'is_header_car': 1 if item['is_header_car'] else 0,
            'header_price': header, 'out_time_price': to_int(car.get('out_time_price')),
            'out_miles_price': to_int(car.get('out_miles_price')), 'deposit_price': DEPOSIT})
    total = sum(r['total_price'] for r in rows)
    for r in rows:
        r['total_rent'] = total
    DB.setdefault('orders', []).extend(rows)
    c['cars'], c['usedate'] = [], ''
    return {'status': 'yes', 'order_sn': code}


def _past(day):
    try:
        return datetime.datetime.strptime(str(day).strip(), '%Y-%m-%d').date() < datetime.date.today()
    except ValueError:
        return False


def _orders():
    """DB['orders'] as they stand today: once the wedding day is over the platform settles a paid order (5 -> 8),
    with no extra fees, as nothing here measures them."""
    orders = DB.get('orders', [])
    for o in orders:
        if o['status'] == 5 and _past(o['use_date']):
            o['status'] = 8
    return orders


def _subs(**match):
    return [o for o in _orders() if all(str(o.get(k)) == str(v) for k, v in match.items())]


@route('car/processing')
def processing(req):
    """The renter's orders by tab: type 1 package orders (DB['package_orders'], rows from api_package.py), 2 rent
    orders under way or done, 3 cancelled rent orders. One row per whole order, newest first."""
    mid, kind = _mid(req, 'uid'), req.params.get('type', '')
    if kind == '1':
        return ok(sorted(journey_rows(mid), key=lambda r: -int(r['order_id'])) if mid else [])
    groups = {}
    for o in _orders():
        if mid and o['memberid'] == mid:
            groups.setdefault(o['order_id'], []).append(o)
    rows = []
    for subs in sorted(groups.values(), key=lambda s: -s[0]['id']):
        live = [o['status'] for o in subs if o['status'] != 10]
        if (kind == '2' and not live) or (kind == '3' and live) or kind not in ('2', '3'):
            continue
        o = subs[0]
        rows.append({'order_id': o['order_id'], 'order_code_big': o['order_code_big'],
                     'status': STATUS[min(live, key=PROGRESS.index) if live else 10], 'rent': str(o['total_rent']),
                     'use_date': o['use_date'], 'create_time': o['create_time'], 'type': 1, 'counts': len(subs),
                     'use_selection': SELECTION.get(o['use_selection'], o['use_selection']),
                     **{k: o[k] for k in ('use_time', 'venue', 'way_points', 'approach_point', 'car_end', 'about_km',
                                          'emergency_name', 'emergency_mobile', 'info_remarks')}})
    return ok(rows)


@route('order/rentorderdetail')
def rent_order_detail(req):
    subs = _subs(order_id=req.params.get('orderid', ''), memberid=_mid(req))
    if not subs:
        return no('订单不存在')
    keys = ('sex', 'realname', 'mobile', 'img_url', 'order_sn', 'out_time_price', 'out_miles_price', 'is_header_car',
            'header_price', 'number', 'total_price', 'car_name', 'carid')
    return {'status': 'yes', 'counts': DEPOSIT * sum(o['status'] == 1 for o in subs),
            'select': 1 if any(o['status'] in (1, 4) for o in subs) else 0,
            'sub': [dict({k: o[k] for k in keys}, status=str(o['status'])) for o in subs]}


@route('order/ordercancel')
def order_cancel(req):
    subs = _subs(order_id=req.params.get('orderid', ''), memberid=_mid(req))
    if not subs:
        return no('订单不存在')
    if any(o['status'] != 1 for o in subs):
        return no('订金已支付，请联系客服取消订单')
    for o in subs:
        o['status'] = 10
    return {'status': 'yes', 'message': '订单已取消'}


@route('order/makerentordercode')
def make_rent_order_code(req):
    codes = [c for c in req.params.get('order_code_small', '').split(',') if c]
    subs = [o for o in DB.get('orders', []) if o['order_sn'] in codes]
    if not codes or len(subs) != len(codes):
        return fail('订单不存在')
    if any(o['status'] != 4 for o in subs):
        return fail('所选车辆不是待付租金状态')
    rent_code = 'Z%s%04d' % (time.strftime('%Y%m%d'), next_id('rent_codes'))
    for o in subs:
        o['order_code_rent'] = rent_code
    return ok({'order_code_rent': rent_code})


def _pay(subs, before, after, message):
    if not subs:
        return fail('订单不存在')
    if any(o['status'] != before for o in subs):
        return fail('订单状态已变化')
    for o in subs:
        o['status'] = after
    return ok(message=message)


@route('pay/payding')
def pay_deposit(req):
    """The renter paid the deposit of a whole order (order_sn: the whole order's code)."""
    return _pay(_subs(order_code_big=req.params.get('order_sn', ''), memberid=_mid(req)), 1, 2, '订金支付成功')


@route('pay/judgebao')
def judge_bond(req):
    """The owner accepts an order on their car. When the owner's frozen deposit covers the order's bond, the order is
    confirmed at once ("yes1"); otherwise "yes": the owner pays the bond on the payment screen (pay/payBao)."""
    subs = _subs(order_sn=req.params.get('ordersn', ''), owner_id=_mid(req))
    if not subs or subs[0]['status'] != 2:
        return no('订单不是待付保证金状态')
    if _account(req)['frozen_deposit'] >= subs[0]['deposit_price']:
        subs[0]['status'] = 4
        return {'status': 'yes1'}
    return {'status': 'yes'}


@route('pay/paybao')
def pay_bond(req):
    """The owner paid the bond of an order on their car (order_sn: the car's sub-order code): confirmed; the bond
    stays frozen in the owner's account and covers the owner's next orders."""
    subs = _subs(order_sn=req.params.get('order_sn', ''), owner_id=_mid(req))
    answer = _pay(subs, 2, 4, '保证金支付成功')
    if answer['code'] == 200:
        _account(req)['frozen_deposit'] += subs[0]['deposit_price']
    return answer


@route('pay/payzu')
def pay_rent(req):
    """The renter paid the rent (order_sn: the rent payment code from order/makerentordercode)."""
    code = req.params.get('order_sn', '')
    subs = _subs(order_code_rent=code, memberid=_mid(req)) if code else []
    answer = _pay(subs, 4, 5, '租金支付成功')
    if answer['code'] == 200:
        for o in subs:
            o['paid_rent'] = o['total_price']
            _account_of(o['owner_id'])['frozen_rent'] += o['paid_rent']
    return answer


@route('order/payment')
def payment(req):
    """The renter agrees to the settled fees of a car's order."""
    return _pay(_subs(order_sn=req.params.get('order_code_small', '')), 8, 6, '已确认费用')


@route('comment/add')
def comment_add(req):
    subs = _subs(order_sn=req.params.get('ordersn', ''), memberid=_mid(req))
    if not subs or subs[0]['status'] != 6 or subs[0]['carid'] != req.params.get('carid'):
        return no('订单不是待评价状态')
    scores = {k: float(req.params.get(k) or 0) for k in SCORES}
    if not all(scores.values()) or not req.params.get('content', '').strip():
        return no('评分和评论内容不能为空')
    subs[0]['comment'] = dict(scores, content=req.params['content'].strip())
    subs[0]['status'] = 9
    paid, owner = subs[0].pop('paid_rent', 0), _account_of(subs[0]['owner_id'])
    owner['frozen_rent'] -= paid
    owner['useful_money'] += paid
    DB.setdefault('comments', []).append(dict(scores, id=next_id('comments'), carid=int(subs[0]['carid']),
        memberid=subs[0]['memberid'], ordersn=subs[0]['order_sn'], content=subs[0]['comment']['content'],
        createtime=time.strftime('%Y-%m-%d %H:%M')))
    return {'status': 'yes'}


@route('comment/getcomment')
def comment_get(req):
    """The renter's comment on a car's order, for the renter and for the car's owner (the owner's finished orders)."""
    mid = _mid(req)
    subs = [o for o in _subs(order_sn=req.params.get('ordersn', '')) if mid in (o['memberid'], o['owner_id'])]
    if not subs or 'comment' not in subs[0]:
        return no('暂无评价')
    return {'status': 'yes', 'data': subs[0]['comment']}

