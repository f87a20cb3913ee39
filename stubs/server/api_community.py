# Stand-in for the app's API server: the community (posts with pictures, replies, "concerns me").
# DB['community'] holds the posts, newest last; DB['community_replies'] the replies, each naming its
# post (theme_id) and, when it answers another reply, that reply (reply_id) and its writer (reply_uid).
import time

from core import DB, route, ok, fail, next_id, store_file

PAGE_SIZE = 10


def _now():
    return time.strftime('%Y-%m-%d %H:%M')


def _uid(req):
    uid = str(req.params.get('uid', '')).strip()
    return uid if uid not in ('', '0') else None


def _name(uid):
    m = DB.get('members', {}).get(str(uid)) or {}
    return m.get('realname') or m.get('mobile') or '会员' + str(uid)


def _avatar(uid):
    return (DB.get('members', {}).get(str(uid)) or {}).get('avatar', '')


def _theme(theme_id):
    return next((t for t in DB.setdefault('community', []) if str(t['id']) == str(theme_id).strip()), None)


def _replies(theme_id):
    return [r for r in DB.setdefault('community_replies', []) if r['theme_id'] == theme_id]


def _concerns(uid):
    """Replies by others to uid's posts or to uid's replies, newest first."""
    out = []
    for r in DB.setdefault('community_replies', []):
        t = _theme(r['theme_id'])
        if r['uid'] != uid and (r['reply_uid'] == uid or (t and t['theme_uid'] == uid)):
            out.append(r)
    return out[::-1]


@route('community/homefocus')
def home_focus(req):
    return ok([{'pic': f.get('pic', '')} for f in DB.get('community_focus', [])])


@route('community/getalltheme', 'community/getonerow')
def all_themes(req):
    try:
        page = max(1, int(req.params.get('page', 1)))
    except ValueError:
        page = 1
    uid = _uid(req)
    rows = DB.setdefault('community', [])[::-1][(page - 1) * PAGE_SIZE: page * PAGE_SIZE]
    data = []
    for t in rows:
        replies = _replies(t['id'])
        data.append({
            'id': str(t['id']), 'theme_uid': t['theme_uid'], 'written_name': _name(t['theme_uid']),
            'avatar': _avatar(t['theme_uid']), 'written_content': t['written_content'],
            'comment_number': str(len(replies)), 'create_time': t['create_time'],
            'img': [dict(i, id=str(i['id']), community_id=str(t['id'])) for i in t['img']],
            'theme_reply': [{'respondents_id': str(r['id']), 'respondents_uid': r['uid'],
                             'respondents_name': _name(r['uid']), 'reply_content': r['reply_content'],
                             'create_time': r['create_time']} for r in replies]})
    count = len([r for r in _concerns(uid) if uid not in r['read_by']]) if uid else 0
    return ok(data, count=str(count))


@route('community/roweradd')
def add_theme(req):
    uid = _uid(req)
    content = req.params.get('written_content', '').strip()
    if not uid:
        return fail('请先登录')
    if not content:
        return fail('请填写内容')
    tid = next_id('community')
    imgs = []
    for key in sorted(req.files, key=lambda k: (len(k), k)):
        if key.startswith('img'):
            fname, data = req.files[key]
            imgs.append({'id': next_id('community_img'), 'img_url': store_file(fname, data)})
    DB.setdefault('community', []).append({'id': tid, 'theme_uid': uid, 'written_content': content,
                            'create_time': _now(), 'img': imgs})
    return ok({'id': str(tid)}, message='发布成功')


@route('community/setonerowreply')
def reply(req):
    uid = _uid(req)
    p = req.params
    content = p.get('reply_content', '').strip()
    t = _theme(p.get('theme_id', ''))
    if not uid:
        return fail('请先登录')
    if t is None:
        return fail('话题不存在')
    if not content:
        return fail('请填写内容')
    to = None
    if str(p.get('reply_id', '')).strip():
        to = next((r for r in _replies(t['id']) if str(r['id']) == str(p['reply_id']).strip()), None)
        if to is None:
            return fail('评论不存在')
    rid = next_id('community_replies')
    DB.setdefault('community_replies', []).append({'id': rid, 'theme_id': t['id'], 'uid': uid,
                                    'reply_id': to['id'] if to else '', 'reply_uid': to['uid'] if to else '',
                                    'reply_content': content, 'create_time': _now(), 'read_by': []})
    return ok({'reply_id': str(rid), 'theme_id': str(t['id']), 'reply_content': content}, message='评论成功')


@route('community/getusermessagebyuid')
def concerns_me(req):
    uid = _uid(req)
    if not uid:
        return fail('请先登录')
    data = []
    for r in _concerns(uid):
        t = _theme(r['theme_id'])
        data.append({'theme': t['written_content'], 'theme_id': str(t['id']), 'theme_uid': t['theme_uid'],
                     'reply_id': str(r['id']), 'reply_uid': r['uid'], 'name': _name(r['uid']),
                     'avatar': _avatar(r['uid']), 'reply_content': r['reply_content'],
                     'create_time': r['create_time']})
        if uid not in r['read_by']:
            r['read_by'].append(uid)
    return ok(data)
