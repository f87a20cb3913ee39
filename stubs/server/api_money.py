# Stand-in for the app's API server: an owner's money (Account/*): balance, frozen rent and deposit,
# the payout bank card, withdrawal and deposit-release requests, kept per member (memberid param)
# in DB['accounts'], DB['cash_requests'] and DB['deposit_requests'].
from core import DB, route, ok, fail, no, next_id

NEW_ACCOUNT = {'useful_money': 0, 'frozen_rent': 0, 'frozen_deposit': 0,
               'frozen_deposit_status': 0, 'frozen_cash_status': 0, 'card': None}


def _account_of(mid):
    """The account of member `mid` (created empty on first use), or None when no member is given."""
    mid = str(mid).strip()
    if mid in ('', '0'):
        return None
    return DB.setdefault('accounts', {}).setdefault(mid, dict(NEW_ACCOUNT))


def _account(req):
    """The caller's account (created empty on first use), or None when no member is given."""
    return _account_of(req.params.get('memberid', ''))


@route('account/index')
def index(req):
    acc = _account(req)
    if acc is None:
        return no('请先登录')
    card = acc.get('card')
    shown = {k: acc[k] for k in NEW_ACCOUNT if k != 'card'}
    shown.update(has_card='yes' if card else 'no', cardid=str(card['id']) if card else '')
    return {'status': 'yes', 'account': shown}


def _card_fields(req):
    p = req.params
    card = {k: p.get(k, '').strip() for k in ('cardholder', 'cardnumber', 'bank')}
    missing = [m for k, m in (('cardholder', '请填写持卡人姓名'), ('bank', '请选择开户银行'),
                              ('cardnumber', '请填写银行卡号')) if not card[k]]
    return card, (missing[0] if missing else None)


@route('account/addbankcard')
def add_bank_card(req):
    acc = _account(req)
    if acc is None:
        return fail('请先登录')
    if acc.get('card'):
        return fail('已绑定银行卡，请修改')
    card, err = _card_fields(req)
    if err:
        return fail(err)
    acc['card'] = dict(id=next_id('cards'), **card)
    return ok({'cardid': str(acc['card']['id'])})


@route('account/editbankcard')
def edit_bank_card(req):
    acc = _account(req)
    if acc is None:
        return fail('请先登录')
    old = acc.get('card')
    if not old or str(old['id']) != str(req.params.get('cardid', '')).strip():
        return fail('银行卡不存在')
    card, err = _card_fields(req)
    if err:
        return fail(err)
    old.update(card)
    return ok({'cardid': str(old['id'])})


@route('account/applycash')
def apply_cash(req):
    acc = _account(req)
    if acc is None:
        return no('请先登录')
    p = req.params
    try:
        amount = int(p.get('amount', ''))
    except ValueError:
        return no('提现金额不正确')
    if acc['frozen_cash_status'] == 1:
        return no('您已有提现申请在处理中')
    if amount <= 0 or amount > acc['useful_money']:
        return no('提现金额大于可提取金额')
    if not p.get('cardholder', '').strip() or not p.get('cardnumber', '').strip() or not p.get('bank', '').strip():
        return no('请填写完整的收款信息')
    acc['useful_money'] -= amount
    acc['frozen_cash_status'] = 1
    DB.setdefault('cash_requests', []).append({
        'id': next_id('cash_requests'), 'memberid': str(p['memberid']).strip(), 'amount': amount,
        'type': p.get('type', ''), 'cardid': p.get('cardid', ''), 'bank': p['bank'].strip(),
        'cardholder': p['cardholder'].strip(), 'cardnumber': p['cardnumber'].strip(), 'status': 0})
    return {'status': 'yes', 'message': '提现申请已提交，%d元将在3个工作日内到账' % amount}


@route('account/applydeposit')
def apply_deposit(req):
    acc = _account(req)
    if acc is None:
        return no('请先登录')
    if acc['frozen_deposit_status'] == 1:
        return no('保证金解冻申请中')
    if acc['frozen_deposit'] <= 0:
        return no('无可解冻金额')
    acc['frozen_deposit_status'] = 1
    DB.setdefault('deposit_requests', []).append({
        'id': next_id('deposit_requests'), 'memberid': str(req.params['memberid']).strip(),
        'amount': acc['frozen_deposit'], 'status': 0})
    return {'status': 'yes', 'message': '解冻申请已提交'}
