# Stand-in for the app's API server: a car owner's orders (lists by state, the renter, refuse, change the rent)
# and the renters' comments on the owner's car.
#
# Orders are the dicts in DB['orders'] that the renter side creates (api_journey.py). Keys read here:
#   order_sn, order_id, carid, owner_id (the car's owner), renter ({id, realname, mobile, gender, avatar}: the renter
#   as sent with the order), comment ({des_score, time_score, drive_score, clean_score, content}: once the renter
#   rated the car), status, use_date, use_time, use_selection, venue, route, is_header_car, createtime, rent,
#   total_rent, deposit_price, out_time_price, out_miles_price, way_points, approach_point, car_end, about_km,
#   emergency_name, emergency_mobile, info_remarks.
# Order states (as the app's screens read them): 1 waiting for the renter's deposit, 2 waiting for the owner
# to accept, 4 waiting for the rent, 5 waiting for the day, 8 settling costs, 6 waiting for comments,
# 9 finished, 10 cancelled.
from core import DB, route, no
from api_cars import SCORES
from api_journey import SELECTION, _orders

TODO, PROCESSING, FINISHED, CANCELLED = ('2',), ('4', '5', '8', '6'), ('9',), ('10',)
ORDER_KEYS = ('order_sn', 'carid', 'status', 'use_date', 'use_time', 'use_selection', 'venue', 'route',
              'is_header_car', 'createtime', 'rent', 'total_rent', 'deposit_price', 'out_time_price',
              'out_miles_price', 'way_points', 'approach_point', 'car_end', 'about_km', 'emergency_name',
              'emergency_mobile', 'info_remarks')


def _renter(o):
    r = o.get('renter') or {}
    return {k: r.get(k, '') for k in ('id', 'realname', 'mobile', 'gender', 'avatar')}


def _owned(req):
    """The orders of the owner req.params['memberid']."""
    me = str(req.params.get('memberid', '')).strip()
    return [o for o in _orders() if str(o.get('owner_id', '')) == me]


def _order(req, key):
    sn = str(req.params.get(key, '')).strip()
    return next((o for o in _owned(req) if str(o.get('order_sn')) == sn), None)


def _list(req, states):
    carid = str(req.params.get('carid', '')).strip()
    rows = [o for o in _owned(req) if str(o.get('carid', '')) == carid and str(o.get('status')) in states]
    out = []
    for o in sorted(rows, key=lambda o: str(o.get('createtime', '')), reverse=True):
        d = {k: o.get(k, '') for k in ORDER_KEYS}
        d['order_id'] = str(o.get('order_id', o.get('id', '')))
        d['use_selection'] = SELECTION.get(str(o.get('use_selection')), o.get('use_selection', ''))
        d['renter'] = _renter(o)
        d['order_detail'] = {k: o.get(k, '') for k in ('out_time_price', 'out_miles_price')}
        out.append(d)
    return {'status': 'yes', 'orders': out}


@route('car/orderListTodo')
def todo(req):
    return _list(req, TODO)


@route('car/orderListProcessing')
def processing(req):
    return _list(req, PROCESSING)


@route('car/orderListFinish')
def finished(req):
    return _list(req, FINISHED)


@route('car/orderListCancel')
def cancelled(req):
    return _list(req, CANCELLED)


@route('car/getRenter')
def get_renter(req):
    o = _order(req, 'ordersn')
    if o is None:
        return no('订单不存在')
    return {'status': 'yes', 'renter': _renter(o)}


@route('order/rejected')
def rejected(req):
    o = _order(req, 'order_sn')
    if o is None or str(o.get('status')) not in TODO:
        return no('订单不存在或已处理')
    o['status'] = 10
    return {'status': 'yes', 'message': '已拒绝该订单'}


@route('pay/changeZu')
def change_rent(req):
    o = _order(req, 'order_sn')
    if o is None or str(o.get('status')) not in TODO:
        return no('订单不存在或已处理')
    money = str(req.params.get('car_money', '')).strip()
    if not money.isdigit():
        return no('请输入正确的租金')
    o['rent'] = int(money)
    return {'status': 'yes', 'message': '租金修改成功'}


def _num(v):
    try:
        return float(v)
    except (TypeError, ValueError):
        return 0.0


def _avg(values):
    return round(sum(values) / len(values), 1) if values else 0


@route('Comment/lists')
def comments(req):
    """The comments renters left on the orders of car req.params['carid'], newest first, with their averages."""
    carid = str(req.params.get('carid', '')).strip()
    rows = [o for o in DB.get('orders', []) if str(o.get('carid', '')) == carid and o.get('comment')]
    out = []
    for o in sorted(rows, key=lambda o: str(o.get('use_date', '')), reverse=True):
        c, m = o['comment'], _renter(o)
        d = {k: str(c.get(k, 0)) for k in SCORES}
        d.update(member={k: m[k] for k in ('id', 'realname', 'avatar', 'gender')},
                 score=str(_avg([_num(c.get(k)) for k in SCORES])),
                 content=c.get('content', ''), createtime=o.get('use_date', ''))
        out.append(d)
    total = {k: _avg([_num(c[k]) for c in out]) for k in SCORES + ('score',)}
    return {'status': 'yes', 'counts': str(len(out)), 'total': total, 'comments': out}
