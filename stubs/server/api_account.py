# Stand-in for the app's API server: members (SMS codes, sign in, register, password, profile, avatar),
# favourites and feedback. Members live in DB['members'] keyed by the member id as a string.
import random, re, secrets
from core import DB, route, ok, fail, no, next_id, store_file, member
from api_cars import _answer
from api_journey import _car

MOBILE = re.compile(r'^1[3-9]\d{9}$')


def _mobile(req):
    return req.params.get('mobile', '').strip()


def _by_mobile(mobile):
    return next((m for m in DB['members'].values() if m['mobile'] == mobile), None)


def _issue_code(mobile):
    """Keep a new 6-digit code for the phone (no SMS is sent); tests read it from DB['sms']."""
    code = '%06d' % random.randrange(10 ** 6)
    DB.setdefault('sms', {})[mobile] = {'code': code, 'checked': False}
    return code


def _code_ok(req):
    sent = DB.setdefault('sms', {}).get(_mobile(req))
    return bool(sent) and sent['code'] == req.params.get('code', '').strip()


def _new_member(mobile, realname='', gender='', passwd=''):
    mid = next_id('members')
    m = {'id': mid, 'mobile': mobile, 'realname': realname, 'gender': gender.lower(), 'avatar': '',
         'passwd': passwd, 'access_token': '', 'car_status': 0, 'orderRate': ''}
    DB['members'][str(mid)] = m
    return m


def _authed(req):
    """The member of req's memberid when its access_token matches, else None."""
    m = member(req)
    return m if m and m['access_token'] and m['access_token'] == req.params.get('access_token', '') else None


# ---- sign in with phone and SMS code (RegisterActivity) ----

@route('member/sendsjd')
def send_sjd(req):
    mobile = _mobile(req)
    if not MOBILE.match(mobile):
        return fail('手机号格式不正确')
    _issue_code(mobile)
    return ok(message='验证码已发送')


@route('member/loginsjd')
def login_sjd(req):
    mobile = _mobile(req)
    if not _code_ok(req):
        return fail('验证码错误')
    del DB['sms'][mobile]
    m = _by_mobile(mobile) or _new_member(mobile)
    m['access_token'] = secrets.token_hex(16)
    return ok({'memberid': m['id'], 'gender': m['gender'], 'mobile': m['mobile'], 'realname': m['realname'],
               'avatar': m['avatar'], 'access_token': m['access_token'], 'car_status': m['car_status']})


# ---- register and recover the password (LoginActivity, LoginMessageActivity, ChangePasswordActivity) ----

@route('utils/sendsms')
def send_sms(req):
    mobile, kind = _mobile(req), req.params.get('type', '')
    if not MOBILE.match(mobile):
        return no('手机号格式不正确')
    if kind == 'register' and _by_mobile(mobile):
        return no('该手机号已注册')
    if kind == 'getpasswd' and not _by_mobile(mobile):
        return no('该手机号未注册')
    _issue_code(mobile)
    return {'status': 'yes', 'message': '验证码已发送'}


@route('member/checkcode')
def check_code(req):
    if not _code_ok(req):
        return no('验证码错误')
    DB['sms'][_mobile(req)]['checked'] = True
    return {'status': 'yes', 'message': '验证成功'}


@route('member/register')
def register(req):
    mobile, p = _mobile(req), req.params
    sent = DB.setdefault('sms', {}).get(mobile)
    if not sent or not sent['checked']:
        return no('请先验证手机号')
    if _by_mobile(mobile):
        return no('该手机号已注册')
    if len(p.get('passwd', '')) < 6 or not p.get('realname', '').strip():
        return no('请填写姓名和密码')
    del DB['sms'][mobile]
    m = _new_member(mobile, p['realname'].strip(), p.get('gender', ''), p['passwd'])
    return {'status': 'yes', 'message': '注册成功', 'memberid': m['id']}


@route('member/getpasswd')
def get_passwd(req):
    m, pw = _by_mobile(_mobile(req)), req.params.get('newPasswd', '')
    if not m or not _code_ok(req):
        return no('验证码错误')
    if len(pw) < 6:
        return no('密码至少6位')
    del DB['sms'][m['mobile']]
    m['passwd'] = pw
    return {'status': 'yes', 'message': '修改密码成功'}


# ---- profile (PersonageMessageActivity) ----

@route('member/info')
def member_info(req):
    m = _authed(req)
    if not m:
        return no('请重新登录')
    name, gender = req.params.get('realname', '').strip(), req.params.get('gender', '').strip().lower()
    if gender not in ('', 'm', 'f'):
        return no('性别不正确')
    m['realname'], m['gender'] = name, gender
    return {'status': 'yes', 'message': '保存成功'}


@route('member/avatar')
def member_avatar(req):
    m, up = _authed(req), req.files.get('avatar')
    if not m or not up or not up[1]:
        return no('上传失败')
    m['avatar'] = store_file(up[0], up[1])
    return {'status': 'yes', 'memberid': m['id'], 'avatar': m['avatar']}


# ---- favourites (CarParticulars adds, MyEnshrineActivity lists and deletes) ----

@route('favorite/add')
def favorite_add(req):
    m = _authed(req)
    if not m:
        return fail('请重新登录')
    car = _car(req.params.get('carid', ''))
    if not car:
        return fail('车辆不存在')
    favs = DB.setdefault('favorites', {}).setdefault(str(m['id']), [])
    if car['car_id'] not in favs:
        favs.append(car['car_id'])
    return ok()


@route('favorite/del')
def favorite_del(req):
    m = _authed(req)
    if not m:
        return fail('请重新登录')
    favs = DB.setdefault('favorites', {}).get(str(m['id']), [])
    carid = req.params.get('carid', '').strip()
    if not any(str(f) == carid for f in favs):
        return fail('没有收藏该车辆')
    favs[:] = [f for f in favs if str(f) != carid]
    return ok()


@route('favorite/lists')
def favorite_lists(req):
    m = _authed(req)
    if not m:
        return no('请重新登录')
    cars = [_car(f) for f in DB.get('favorites', {}).get(str(m['id']), [])]
    cars = [_answer(c, req) for c in cars if c]
    return {'status': 'yes', 'counts': len(cars), 'cars': cars}


# ---- feedback (OpinionFeedbackActivity) ----

@route('common/feedback')
def feedback(req):
    content = req.params.get('content', '').strip()
    if not content:
        return fail('您输入的内容不能为空')
    DB.setdefault('feedback', []).append({'id': next_id('feedback'), 'memberid': req.params.get('memberid', ''),
                                          'content': content})
    return ok()
