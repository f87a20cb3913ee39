# Stand-in for the app's API server: shared helpers for handler modules (routing, JSON replies, whole numbers
# from parameters, in-memory data store loaded from seed.json, id counters, in-memory uploaded files, PNG maker).
import json, os, re, struct, threading, zlib

HERE = os.path.dirname(os.path.abspath(__file__))
SEED = os.path.join(HERE, 'seed.json')
UPLOAD = 'http://upload.carrental.example/'
WWW = 'http://www.carrental.example/'

ROUTES = {}          # route key ("controller/action", lowercased) -> handler(req)
DB = {}              # the whole data store; same dict object across resets
FILES = {}           # "<id>_<filename>" -> bytes of an uploaded file
LOCK = threading.RLock()   # the server holds it while a handler runs


def route(*keys):
    """Register a handler under one or more keys, e.g. @route('car/getdevice')."""
    def deco(fn):
        for k in keys:
            ROUTES[k.strip('/').lower()] = fn
        return fn
    return deco


def ok(data=None, **extra):
    return {'code': 200, 'message': 'ok', 'data': data, **extra}


def fail(message, code=400):
    return {'code': code, 'message': message}


def no(message):
    """A refusal as the answers with a 'status' key give it."""
    return {'status': 'no', 'message': message}


def to_int(v, default=0):
    """v as a whole number (decimals cut off), or default when v is not a number."""
    try:
        return int(float(str(v).strip()))
    except (TypeError, ValueError, OverflowError):
        return default


def reset():
    """(Re)load seed.json into DB and forget counters and uploaded files."""
    with LOCK, open(SEED, encoding='utf-8') as f:
        seed = json.load(f)
        DB.clear()
        DB.update(seed)
        DB['_seq'] = {}
        FILES.clear()


def next_id(kind):
    """Next integer id for `kind`; starts above the largest id already in DB[kind] (list of dicts or dict)."""
    with LOCK:
        seq = DB.setdefault('_seq', {})
        if kind not in seq:
            coll = DB.get(kind)
            items = coll.values() if isinstance(coll, dict) else (coll or [])
            ids = [int(i['id']) for i in items if isinstance(i, dict) and str(i.get('id', '')).isdigit()]
            if isinstance(coll, dict):
                ids += [int(k) for k in coll if str(k).isdigit()]
            seq[kind] = max(ids, default=0)
        seq[kind] += 1
        return seq[kind]


def store_file(filename, data):
    """Keep an upload in memory; return the URL the server serves it back under."""
    name = re.sub(r'[^A-Za-z0-9._-]', '_', os.path.basename(filename or '')) or 'file'
    key = '%d_%s' % (next_id('files'), name)
    FILES[key] = bytes(data)
    return UPLOAD + 'files/' + key


def member(req):
    """The member dict for req.params['memberid'] (DB['members'] keyed by string id), or None."""
    return DB.get('members', {}).get(str(req.params.get('memberid', '')).strip())


def png(rgb, w=16, h=16):
    """A valid solid-colour RGB PNG."""
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    raw = b''.join(b'\x00' + bytes(rgb) * w for _ in range(h))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))
