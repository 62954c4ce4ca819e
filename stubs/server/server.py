#!/usr/bin/env python3
"""Stand-in for the driver app's three servers, which can't be had:
the central registry (HTTP), the firm web server (HTTP, same port) and the
firm TCP line server. Python 3 standard library only; listens on 127.0.0.1.

Payloads follow what the app's code parses. The server->app line envelope
"<tag>:<payload>" is this stand-in's own choice: the app's line reader
(KeepAlive.readLoop) is not in the tree. Everything answered comes from STATE;
the admin API (/admin/...) changes it. See README.md.
"""
import argparse, hashlib, json, math, os, re, signal, socket, socketserver, ssl, threading, time
from html import escape
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote_plus, urlsplit

HOST = "127.0.0.1"
PORTS = {"http": 8080, "tcp": 8081}
LOCK = threading.RLock()
CONNS = {}  # phone key -> LineHandler
LOGMAX = 1000
PROXIED = ("maps.googleapis.com",)  # hosts this server stands in for as an HTTPS proxy (HTTPHandler.do_CONNECT)


def now():
    return time.strftime("%Y-%m-%d %H:%M:%S")


def js(o):
    return json.dumps(o, ensure_ascii=False, separators=(",", ":"))


def pk(phone):
    return re.sub(r"\D", "", phone or "")


def pt(city="", street="", number="", lat="", lon="", **kw):
    p = dict(city=city, street=street, number=number, entrance="", org_city="", org_name="",
             org_street="", org_number="", all_name="", comment="", coord_x=str(lon), coord_y=str(lat))
    p.update({k: str(v) for k, v in kw.items()})
    return p


STATE = {
    "seq": 100,
    "firms": [{"id": "1", "name": "Stand-in Taxi", "slugba": "standin", "id_slugbi": "1",
               "dbname": "standin", "phone_disp": "+70000000000", "map_mobile": "osm", "locale": "ru",
               "region2": "", "kod_strani": "+7", "ver_map": "1", "zakaz_na_karte": "1",
               "auth_via_max_enabled": "0", "auth_via_telegram_enabled": "0", "auth_via_viber_enabled": "0",
               "hide_sms_button": "0", "prevent_listen_password": "0", "dial_and_say_pass": "0",
               "default_navi": "", "employment_phone": "", "oferta": "Stand-in offer text."}],
    "params": {"show_chat_tab": "1", "show_button_balance": "1", "hide_rating_button": "0",
               "firm_type": "taxi", "slugba_id": "1", "currency": "руб", "show_menu_stoimost": "1",
               "operator_message_template": '[{"id": "1", "mes": "Задерживаюсь на 5 минут"}]'},
    "squares": {"Центр": {"bg": "2E7D32", "fg": "FFFFFF", "lat": 55.751, "lon": 37.618, "r_km": 3, "disp": False},
                "Вокзал": {"bg": "1565C0", "fg": "FFFFFF", "lat": 55.776, "lon": 37.655, "r_km": 2, "disp": False}},
    "addresses": [pt("Москва", "Тверская", "1", 55.757, 37.613, id="1"),
                  pt("Москва", "Комсомольская пл.", "3", 55.776, 37.655, id="2")],
    "drivers": {}, "orders": {}, "chat": [], "announcements": [], "inbox": [], "sms": [],
    "bonuses": [{"id": "1", "descr": "10 заказов за день", "descr_for_driver": "Бонус 500", "price": "0",
                 "dlitelnost": "1 день", "date_end": "", "radius_area": "", "ok_order": "0",
                 "otkazatsya_mojno": "1", "plan_order": "10", "drivers": []}],
    "slugbi": [{"id": "1", "": "1", "name": "Спецтехника"}],  # ids under "" too, as the app reads them
    "options": [{"id": "1", "": "1", "name": "Кран", "fix": "500", "proc": "", "parent_ids": "", "for_services": "1"}],
    "hint": "Укажите адрес подачи",
    "reg_form": {"body": [
        {"category": "Водитель", "data_type": "text", "name": "Фамилия", "key": "surname", "required": True, "visibility_filtr": ""},
        {"category": "Водитель", "data_type": "text", "name": "Имя", "key": "name", "required": True, "visibility_filtr": ""},
        {"category": "Автомобиль", "data_type": "car_number", "name": "Госномер", "key": "gos_nomer", "required": True, "visibility_filtr": ""},
        {"category": "Фото", "data_type": "button", "name": "Фото прав", "key": "foto_prava", "required": True, "visibility_filtr": ""}],
        "category_list": [{"category": "Водитель"}, {"category": "Автомобиль"}, {"category": "Фото"}]},
    "s3": {"cell": "", "stores": [], "poll_ms": 1000, "enabled": 0, "price_hour": 1.0, "threshold_sec": 120, "http": 0},
    "gnss_tle": {}, "gnss_cells": [], "s3_diag": [], "feedback": [], "tracks": [], "photos": [], "sounds": [],
    "http_log": [], "apks": {},
    "driver_options": {},
    "tariff": {"minimalka": "100", "rub_km": "20", "taxometr_speed_probka": "5"},
}


def nid():
    STATE["seq"] += 1
    return str(STATE["seq"])


def firm_obj(f):
    o = {k: v for k, v in f.items() if k != "oferta"}
    o.update(serverjar="%s:%d" % (HOST, PORTS["tcp"]), serverjar_multi="", port=PORTS["tcp"],
             web_server="%s:%d" % (HOST, PORTS["http"]), web_server_multi="", ip_vpn="", voiceserver="",
             ip_asterisk="")
    return o


def new_driver(phone, pw="", **kw):
    d = {"id": nid(), "phone": phone, "pass": pw, "name": "", "poz": "", "phone2": "", "balance": "0",
         "online": False, "status": "offline", "loc": None, "square": "", "since": 0, "order": "",
         "token_ws": "", "sos": "", "block_reason": "", "read": [], "extra": {}, "form": {}, "rx": [], "tx": []}
    d.update({k: str(v) for k, v in kw.items() if k in d and k not in ("rx", "tx")})
    if not d["poz"]:
        d["poz"] = d["id"]
    STATE["drivers"][pk(phone)] = d
    return d


def drv(phone=None, id_bort=None):
    if phone and pk(phone) in STATE["drivers"]:
        return STATE["drivers"][pk(phone)]
    for d in STATE["drivers"].values():
        if id_bort and d["id"] == id_bort or phone and pk(d["phone2"]) == pk(phone) != "":
            return d
    return None


def dist_km(a_lat, a_lon, b_lat, b_lon):
    x = math.radians(b_lon - a_lon) * math.cos(math.radians((a_lat + b_lat) / 2))
    return 6371 * math.hypot(x, math.radians(b_lat - a_lat))


def near_square(lat, lon):
    best = ("", 1e9)
    for n, s in STATE["squares"].items():
        k = dist_km(lat, lon, s["lat"], s["lon"])
        if k <= s["r_km"] and k < best[1]:
            best = (n, k)
    return best[0]


# ---------------------------------------------------------------- orders

def addr_text(o):
    return " -> ".join(("%s %s" % (p["street"], p["number"])).strip() for p in o["addresses"])


def order_app(o):
    """Fields read in OrdersSquareActivity3.addOrderToList, InfoOrderActivityOSM and the orders' map tab
    (MapInfoListOrderActivityOSM: only orders with a "command" show; side 1 is the pick-up address)."""
    return {"id_order": o["id_order"], "firma": o["firma"], "descrition": o["tariff"], "tariff": o["tariff"],
            "dt_pre_order": o["dt_pre_order"], "price": o["price"], "command": "get&" + o["id_order"],
            "addresses": [dict(a, side=1 if i == 0 else 2) for i, a in enumerate(o["addresses"])],
            "car_opt": o["car_opt"], "comment": o["comment"], "fname": "", "info": addr_text(o),
            "order_length": o.get("order_length", ""), "spisanie": "", "options": o["options"],
            "delivery_order": "f", "points": "", "state": o["state"], "show_menu_stoimost": o["show_menu_stoimost"]}


def new_order(p, src):
    lat, lon = p.get("coord_y", p.get("lat", "")), p.get("coord_x", p.get("lon", ""))
    pts = p.get("addresses") or [pt(p.get("city", ""), p.get("street", ""), p.get("number", ""), lat, lon)]
    sq = p.get("square") or ""
    if not sq and pts[0].get("coord_x"):
        try:
            sq = near_square(float(pts[0]["coord_y"]), float(pts[0]["coord_x"]))
        except ValueError:
            pass
    o = {"id_order": nid(), "firma": STATE["firms"][0]["id"], "square": sq, "addresses": pts,
         "tariff": p.get("tariff", "Эконом"), "price": str(p.get("price", "")), "comment": p.get("comment", ""),
         "dt_pre_order": p.get("dt_pre_order", ""), "car_opt": p.get("car_opt", ""), "options": p.get("options", ""),
         "client_phone": p.get("client_phone", ""), "show_menu_stoimost": p.get("show_menu_stoimost", "t"),
         "state": "new", "driver": "", "offered_to": "", "predz": p.get("predz", ""),
         "src": src, "created": now(), "history": []}
    STATE["orders"][o["id_order"]] = o
    push_squares()
    return o


def preorders_view(d):
    """The driver's pre-orders (DbAdapter.saveServerPreOrders); "button" maps a title to the pressed_button the app sends back;
    firma "self" (the driver's own firm) gives the menu its map item (get_info_order_predz)."""
    return [dict(order_app(o), firma="self", button=js({"Отказаться": "otkaz_predz"})) for o in STATE["orders"].values()
            if o.get("predz") == d["phone"] and o["state"] == "new"]


def push_preorders(d):
    if d:
        send(d, "preorders", js(preorders_view(d)))


def set_state(o, st, who=""):
    o["state"] = st
    o["history"].append([now(), st, who])


def route(o):
    """The order's addresses that have coordinates, as [lon, lat] (MapTypeProvider.parseLatLngList)."""
    r = []
    for a in o["addresses"]:
        try:
            r.append([float(a["coord_x"]), float(a["coord_y"])])
        except (KeyError, ValueError):
            pass
    return r


def offer(o, d):
    set_state(o, "offered", d["phone"])
    o["offered_to"] = d["phone"]
    r = route(o)
    # the offer's point "(lon,lat)", its address points and its route, read as settings
    # (OrderDialogHelper.handleOrderMessage, Worksheet.prepareAndOpenOrder, ViewOrderDialogActivity.updateRoute)
    send(d, "params", js({"p": "(%s,%s)" % tuple(r[0]) if r else "", "points": js(r),
                          "address_points": js([{"num": str(i + 1), "coords": "(%s,%s)" % tuple(x)} for i, x in enumerate(r)])}))
    key = ("Заказ %s: %s %s" % (o["id_order"], addr_text(o), o["price"])).replace(";", ",").replace("\t", " ")
    # third field "<ms>:<cmd>": the countdown (-1: none) and the command of the button it runs on (OrderDialogHelper)
    send(d, "dialog", "%s\tПринять:prinyat=%s;Отказ:otkaz=%s;sound:1\t15000:otkaz=%s" % (key, o["id_order"], o["id_order"], o["id_order"]))


def take(d, oid, price=None):
    o = STATE["orders"].get(oid)
    if not o or o["state"] not in ("new", "offered") or o["state"] == "offered" and o["offered_to"] != d["phone"]:
        return send(d, "error", "Заказ %s недоступен" % oid)
    if d["order"]:
        return send(d, "error", "У вас уже есть заказ %s" % d["order"])
    o.update(driver=d["phone"], offered_to="", price=price or o["price"])
    set_state(o, "accepted", d["phone"])
    d.update(order=oid, status="busy")
    send(d, "dialog", "Заказ %s принят: %s\tOK:po_adresu_prinyato=%s;sound:1\t-1:po_adresu_prinyato=%s" % (oid, addr_text(o), oid, oid))
    send_status(d)
    send_params(d)
    send_current(d, o)
    push_squares()
    if o.get("predz"):
        push_preorders(d)


def release(d, oid, st="new"):
    o = STATE["orders"].get(oid)
    if o and d["phone"] in (o["driver"], o["offered_to"]) and o["state"] in ("offered", "accepted"):
        o.update(driver="", offered_to="")
        set_state(o, st, d["phone"])
    if d["order"] == oid:
        d.update(order="", status="free", since=time.time())
        send_status(d)
        send_params(d)
        send_current(d)
    push_squares()


def finish(d, oid, price=None):
    o = STATE["orders"].get(oid or d["order"])
    if not o or o["driver"] != d["phone"]:
        return send(d, "error", "Нет активного заказа")
    if price is not None:
        o["price"] = price
    set_state(o, "done", d["phone"])
    d.update(order="", status="free", since=time.time())
    send_status(d)
    send_params(d)
    send_current(d)
    push_squares()


def cancel(o, who="admin"):
    ph = o["driver"] or o["offered_to"]
    set_state(o, "cancelled", who)
    o.update(driver="", offered_to="")
    d = drv(ph) if ph else None
    if d:
        if d["order"] == o["id_order"]:
            d.update(order="", status="free", since=time.time())
            send_status(d)
            send_params(d)
            send_current(d)
        send(d, "dialog", "Заказ %s отменён\tOK:ok otmenen=%s;sound:1\t-1:ok otmenen=%s" % ((o["id_order"],) * 3))
    push_squares()


# ---------------------------------------------------------------- pushes

def sq_line(name):
    """name;count;bg;fg;;;DISP;orderIds (SquareActivity.createSquare/updateSquare)."""
    s = STATE["squares"][name]
    ids = [o["id_order"] for o in STATE["orders"].values() if o["square"] == name and o["state"] == "new"]
    free = [d for d in STATE["drivers"].values() if d["online"] and d["status"] == "free" and d["square"] == name]
    return "%s;%d/%d;%s;%s;;;%s;%s" % (name, len(ids), len(free), s["bg"], s["fg"],
                                       "disp" if s.get("disp") else "", ",".join(ids))


def squares_msg(op="add"):
    return "#".join("%s:%s" % (op, sq_line(n)) for n in STATE["squares"])


def push_squares():
    if STATE["squares"]:
        for k in list(CONNS):
            send(STATE["drivers"][k], "squares", squares_msg("upd"))


def chat_view(d):
    return [[c[0], c[1], c[2], c[3], "t" if c[0] in d["read"] else "", c[4], c[5]] for c in STATE["chat"][-50:]]


def ann_view(d):
    return [[a["id"], a["dt"], a["from"], a["text"], "t" if a["id"] in d["read"] else ""]
            for a in STATE["announcements"] if a["to"] in ("", d["phone"])]


def push_chat():
    for k in list(CONNS):
        d = STATE["drivers"][k]
        send(d, "chat", js(chat_view(d)))


def send_params(d):
    p = dict(STATE["params"])
    o = STATE["orders"].get(d["order"])
    p["id_order_tek"] = d["order"]
    p["server_download_adress"] = "http://%s:%d/updclient/" % (HOST, PORTS["http"])  # DownloadTask's second APK server
    p["block_reason"] = d["block_reason"]
    p["client_coord"] = "(%s,%s)" % (o["addresses"][0]["coord_x"], o["addresses"][0]["coord_y"]) if o else ""
    send(d, "params", js(p))


def send_status(d):
    """"word:colour:1" as the main screen reads it (setGpsStatus): the word the squares and the order list compare
    (ГОТОВ), the colour by which the switch sends busy (00FF00) or free; the third field, not read, as in the app's example."""
    send(d, "status", "ГОТОВ:00FF00:1" if d["status"] == "free" else "ЗАНЯТ:FF0000:1")


def send_current(d, o=None):
    """The current order on the GPRS tab: its text ('&' between lines) and its buttons ("label:command;..."); empty without one."""
    send(d, "text_na_ekrane", "Заказ %s&%s&%s %s" % (o["id_order"], addr_text(o), o["tariff"], o["price"]) if o else "")
    # the client in the car, the order ends by the meter (Worksheet.handleCommand: "taxometr tochka" asks, then "01:taxometr tochka;pp=")
    send(d, "button_na_ekrane", ("Клиент в машине:klient v mashine;Отказ:otkaz=%s" % o["id_order"] if o["state"] == "accepted"
                                 else "Завершить:taxometr tochka" if o["state"] == "in_car" else "") if o else "")


# the tariff's fields of the meter's init string at indexes 0 to 20 (AdditionService.applyTaxometrParams; 14 is the order's id)
INIT_FIELDS = ["minimalka", "rub_km", "rub_chas", "rub_min_ogidaniya", "podacha", "predzakaz", "skidka", "taxometr_speed_probka",
               "taxometr_time_probka", "m_minimalka", "time_minimalka", "skidka2", "time_up", "besplatnoe_ogidanie", "",
               "max_nakrutka_za_probki", "rub_chas_after_limit", "priceShiftPredz", "priceNakrutka", "zaSMS", "neustoika"]


def send_init(d, o):
    """The client is in the car: the order's meter starts with the firm's tariff, the route's JSON at 44 and the time at 58."""
    f = [str(STATE["tariff"].get(k, "")) for k in INIT_FIELDS] + [""] * 38
    f[14], f[44], f[58] = o["id_order"], js(route(o)), now()
    send(d, "init_taxometr", "\t".join(f))


def client_chat_view(d):
    """The chats with the clients of the driver's orders: [id, text, text, id_order, "", read, dt, status, sender]."""
    return [[c["id"], c["text"], c["text"], o["id_order"], "", "t" if c["from"] == "driver" or c["status"] == "3" else "",
             c["dt"], c["status"], c["from"]] for o in STATE["orders"].values() if o["driver"] == d["phone"] for c in o.get("chat", [])]


def market(d):
    items = [{k: v for k, v in b.items() if k != "drivers"} for b in STATE["bonuses"]]
    for i, b in zip(items, STATE["bonuses"]):
        i["joined"] = "1" if d and d["phone"] in b["drivers"] else "0"
    return js(items) if items else "nofing"


def find_addr(text, limit=20):
    t = text.lower().strip()
    return [a for a in STATE["addresses"] if t and t in ("%s %s %s" % (a["city"], a["street"], a["number"])).lower()][:limit]


def logline(d, key, line):
    d[key].append([now(), line])
    del d[key][:-LOGMAX]


def send(d, tag, payload):
    h = CONNS.get(pk(d["phone"]))
    if h:
        line = "%s:%s" % (tag, payload)
        logline(d, "tx", line)
        h.write(line)


# ---------------------------------------------------------------- TCP line commands

def on_line(d, line):
    pre, rest = (line[:2], line[3:]) if re.match(r"0\d[:; ]", line) else ("", line)
    o = STATE["orders"].get(d["order"])
    if pre == "00":  # 00;(lon,lat);speed;bearing;... (LocationTracker)
        m = re.match(r"\(([-\d.]+),([-\d.]+)\);?([^;]*);?([^;]*)", rest)
        if m:
            lon, lat = float(m.group(1)), float(m.group(2))
            d["loc"] = {"lon": lon, "lat": lat, "speed": m.group(3), "bearing": m.group(4), "t": now()}
            sq = near_square(lat, lon) or d["square"]
            if sq != d["square"]:
                d.update(square=sq, since=time.time())
                push_squares()
    elif pre == "01":  # trip events
        if "klient v mashine" in rest and o:
            set_state(o, "in_car", d["phone"])
            send_init(d, o)
        elif ";pp=" in rest and o:
            finish(d, o["id_order"], re.search(r";pp=([^;]*)", rest).group(1))
        else:
            d["extra"]["01"] = rest
    elif pre == "02":  # answer to a server dialog button
        m = re.match(r"(prinyat|otkaz)=(\d+)", rest)
        if m and m.group(1) == "prinyat":
            take(d, m.group(2))
        elif m:
            release(d, m.group(2))
        elif rest == "klient v mashine" and o:  # the GPRS tab's button: the client is in the car, the buttons go
            set_state(o, "in_car", d["phone"])
            send_init(d, o)
            send_current(d, o)
        elif rest.startswith("{"):  # a pre-order's button (OrderActionHandler): {"id_order","pressed_button",...}
            try:
                b = json.loads(rest)
            except ValueError:
                b = {}
            x = STATE["orders"].get(str(b.get("id_order", "")))
            if x and x.get("predz") == d["phone"] and b.get("pressed_button") == "otkaz_predz":
                x["predz"] = ""
                push_preorders(d)
        elif re.match(r"\d+;mes=", rest) or rest.startswith("sms="):
            STATE["inbox"].append({"dt": now(), "from": d["phone"], "text": rest})
    elif pre == "03":
        d["sos"] = "" if rest == "stop_sos" else rest
    elif pre == "04":
        if rest in ("busy", "free") or rest == "online" and d["status"] == "offline":
            d.update(status="busy" if rest == "busy" or d["order"] else "free", since=time.time())
            send_status(d)
            push_squares()
    elif pre == "05":
        on_action(d, rest, o)
    else:
        on_request(d, line)


def on_action(d, a, o):
    m = re.match(r"(get|get_mejgorod);(\d+)(?:;[^;]*;(\d+(?:\.\d+)?)$)?", a) or re.match(r"(take_to_work);id_order=(\d+)()", a)
    if m:  # get;<id>;<firm>;<price>: a numeric fourth field is the driver's price
        return take(d, m.group(2), m.group(3))
    m = re.match(r"(del_borts_mejgorod:|_del_mejgorod;|del:|del_trip:)(\d+)", a)
    if m:
        x = STATE["orders"].get(m.group(2))
        if x and x.get("predz") == d["phone"]:
            x["predz"] = ""
            push_preorders(d)
        return release(d, m.group(2))
    m = re.match(r"end_trip:(\d+)", a)
    if m:
        return finish(d, m.group(1))
    k, _, v = a.partition("=")
    if k == "get_ochered":
        q = sorted((x for x in STATE["drivers"].values() if x["online"] and x["status"] == "free" and x["square"] == v),
                   key=lambda x: x["since"])
        pos = [x["phone"] for x in q].index(d["phone"]) + 1 if d in q else 0
        send(d, "ochered", "%s;%d;%d" % (v, pos, len(q)))
    elif k == "chat_client_driver_vstr":  # the driver's line to the client of an order (ChatClientActivity)
        try:
            m = json.loads(v)
        except ValueError:
            m = {}
        x = STATE["orders"].get(str(m.get("id_order", "")))
        if x and x["driver"] == d["phone"]:
            x.setdefault("chat", []).append({"id": nid(), "text": m.get("message", ""), "from": "driver", "dt": now(), "status": "1"})
            send(d, "chat_client", js(client_chat_view(d)))
    elif k in ("mes", "chat_driver"):
        if k == "mes":
            STATE["inbox"].append({"dt": now(), "from": d["phone"], "text": v})
        else:
            STATE["chat"].append([nid(), now(), d["poz"], v, d["phone"], "d"])
            push_chat()
    elif k == "chat_read_msg_id":
        d["read"].append(v)
    elif k in ("shop", "shop_del"):
        b = next((b for b in STATE["bonuses"] if b["id"] == v), None)
        if b and k == "shop" and d["phone"] not in b["drivers"]:
            b["drivers"].append(d["phone"])
        elif b and k == "shop_del" and d["phone"] in b["drivers"]:
            b["drivers"].remove(d["phone"])
        send(d, "market", market(d))
    elif a.startswith("set_price;") and len(a.split(";")) >= 4:  # the price sheet's bid: set_price;<id>;<firm>;<price>
        x = STATE["orders"].get(a.split(";")[1])
        if x:
            x["price"] = a.split(";")[3]
    elif k == "dist_pod" and o:
        o["dist_pod"] = v
    elif k in ("tel_klienta", "dial_client"):
        send(d, "tel_klienta", o["client_phone"] if o else "")
    elif k in ("2adres", "add_2_adres", "add_end_adres") and o:
        f = (v.split(";") + ["", "", "", ""])[:4]
        o["addresses"].append(pt(f[1], f[2], f[3]))
    elif k == "del_adres" and o and len(o["addresses"]) > 1:
        o["addresses"].pop()
    else:
        k = re.split(r"[:=]", a, 1)[0]
        d["extra"][k] = a[len(k) + 1:]  # hochu_domoi_pol, favorite_area, otkluchit_birgu, gps_*, attest:..., adr2:...


def on_request(d, line):
    k, _, v = line.partition(":")
    if k in ("getorders", "getordersrm"):
        sq = v
        if k == "getordersrm":
            try:
                sq = json.loads(v).get("raion", "")
            except ValueError:
                sq = ""
        send(d, "orders", js([order_app(o) for o in STATE["orders"].values() if o["square"] == sq and o["state"] == "new"]))
    elif k == "get_info_order3":  # "see on map" of the order list (SeeOrderOnMap reads order_id, date_preorder)
        o = STATE["orders"].get(v.split(":")[0])
        send(d, "info_order3", js(dict(order_app(o), order_id=o["id_order"], date_preorder=o["dt_pre_order"])) if o else "{}")
    elif k == "get_info_order_predz":
        o = STATE["orders"].get(v.split(":")[0])
        send(d, "order_info", js(order_app(o)) if o else "{}")
    elif k == "search_address":
        send(d, "search_address", js([dict(a, name="%s %s" % (a["street"], a["number"]), object="", bobject="",
                                           region="", hu="") for a in find_addr(v)]))
    elif k == "search_dom":  # the house numbers of a street (DomActivity)
        try:
            q = json.loads(v)
        except ValueError:
            q = {}
        send(d, "search_dom", js([{"dom": a["number"]} for a in STATE["addresses"]
                                  if a["street"] == q.get("text_street") and a["city"] == q.get("text_city")]))
    elif k == "search_address2":
        try:
            q = json.loads(v)
        except ValueError:
            return send(d, "search_address2", js({"status": "error", "message": "bad json"}))
        data = [dict(a, desc="%s %s" % (a["street"], a["number"]), hu="", res_type="address",
                     **{"from": ""}) for a in find_addr(q.get("text", ""))]
        send(d, "search_address2", js({"status": "ok", "data": data}))
    elif line == "gettime":
        send(d, "gettime", str(int(time.time() * 1000)))
    elif line == "get_market":
        send(d, "market", market(d))
    elif line == "get_token_ws":
        d["token_ws"] = d["token_ws"] or "ws" + nid()
        send(d, "token_ws", d["token_ws"])
    elif line == "get_pol_hochu_domoi":
        send(d, "pol_hochu_domoi", d["extra"].get("hochu_domoi_pol", ""))
    elif k == "press_square":
        try:
            sq = json.loads(v)["coord"]["name"]
        except (ValueError, KeyError, TypeError):
            sq = ""
        if sq in STATE["squares"]:
            d.update(square=sq, since=time.time())
            push_squares()
    elif k.startswith("chat_client_driver_status="):  # {"status":3,"ids":"10,12"}: the client's lines read
        try:
            m = json.loads(line.partition("=")[2])
        except ValueError:
            m = {}
        ids = str(m.get("ids", "")).split(",")
        for c in (c for o in STATE["orders"].values() if o["driver"] == d["phone"] for c in o.get("chat", [])):
            if c["id"] in ids:
                c["status"] = str(m.get("status", ""))
    elif line.startswith("crypt:"):  # a command kept while offline; the app sends its body plain
        on_line(d, line[6:])
    else:
        k2 = re.split(r"[:=]", line, 1)[0]
        d["extra"][k2] = line[len(k2) + 1:]


class LineHandler(socketserver.StreamRequestHandler):
    def write(self, line):
        try:
            self.request.sendall((line + "\n").encode("utf-8"))
        except OSError:
            pass

    def handle(self):
        self.request.settimeout(None)
        first = self.rfile.readline().decode("utf-8", "replace").strip()
        f = first.split(":")
        with LOCK:
            d = drv(f[0]) if len(f) >= 4 else None
            if not d:
                self.write("error:unknown driver or bad login line")
                return
            token = ":".join(f[1:-2])
            if d["pass"] and d["pass"] not in (token, hashlib.md5(token.encode("utf-8")).hexdigest()):
                logline(d, "rx", first)
                self.write("error:wrong password")
                return
            key = pk(d["phone"])
            old = CONNS.get(key)
            if old:
                old.drop()
            CONNS[key] = self
            logline(d, "rx", first)
            d.update(online=True, status="busy" if d["order"] else "free", since=time.time(),
                     login={"token": token, "thread": f[-2], "ver": f[-1], "t": now()})
            send_params(d)
            send(d, "squares", squares_msg("add"))
            send_status(d)
            send(d, "balance", d["balance"])
            send(d, "poz", d["poz"])
            send(d, "time_start_working", str(int(time.time() * 1000)))
            send(d, "chat", js(chat_view(d)))
            send(d, "announcements", js(ann_view(d)))
            d["token_ws"] = d["token_ws"] or "ws" + nid()
            send(d, "token_ws", d["token_ws"])
            push_preorders(d)
            push_squares()
        try:
            for raw in self.rfile:
                line = raw.decode("utf-8", "replace").rstrip("\r\n")
                if line:
                    with LOCK:
                        logline(d, "rx", line)
                        on_line(d, line)
        except OSError:
            pass
        finally:
            with LOCK:
                if CONNS.get(key) is self:
                    del CONNS[key]
                    d.update(online=False, status="offline")
                    push_squares()

    def drop(self):
        try:
            self.request.shutdown(socket.SHUT_RDWR)
        except OSError:
            pass


class TCPServer(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True


# ---------------------------------------------------------------- HTTP

def page(title, body):
    return ("<!doctype html><html><head><meta charset='utf-8'><title>%s</title></head>"
            "<body><h3>%s</h3>%s</body></html>" % (escape(title), escape(title), body))


def driver_api(p):
    """driverApi.php: answers {"body": ...} as read in LoginFormActivity / StepperActivity."""
    m, ph = p.get("method_name", ""), p.get("phone", "")
    d = drv(ph)
    if m in ("get_driver", "init_service"):
        body = js({"phone_number": ph, "phone2": d["phone2"] or ph, "id": d["id"]}) if d else "driver_not_found"
    elif m == "get_driver_pass":
        body = ph if d and d["pass"] and p.get("pass") == d["pass"] else "fail"
    elif m in ("get_driver_registration", "get_driver_registration_telegram"):
        if not d:
            d = new_driver(ph, p.get("pass", ""), status="offline")
        elif not d["pass"] and p.get("pass"):
            d["pass"] = p["pass"]
        return dict(STATE["reg_form"], id=d["id"])
    elif m == "get_driver_pass_bot":
        body = {"pass": d["pass"]} if d else "driver_not_found"
    elif m in ("request_pass_call", "forgot_pass_call", "request_pass_sms", "forgot_pass_sms"):
        STATE["sms"].append({"dt": now(), "phone": ph, "method": m, "known": bool(d)})
        body = ("SMS %s" % ph) if d else "driver_not_found"
    elif m == "driver_form":
        try:
            f = json.loads(p.get("json", "{}"))
        except ValueError:
            return {"body": "error"}
        d = d or new_driver(ph, f.get("pass", ""))
        d["pass"] = d["pass"] or f.get("pass", "")
        d["form"].update({k: v for k, v in f.items() if k != "pass"})
        d["name"] = " ".join(x for x in (f.get("surname", ""), f.get("name", "")) if x) or d["name"]
        d["phone2"] = f.get("phone2", d["phone2"])
        body = {"id": d["id"], "message": "ok"}
    elif m == "driver_form_photo":
        d = drv(id_bort=p.get("idbort"))
        if d:
            d["form"]["photo_" + p.get("name_fild", p.get("key", ""))] = len(p.get("base64photo", ""))
        body = "ok" if d else "error"
    else:
        body = "unknown method_name"
    return {"body": body}


def http_route(h, path, p):
    """Returns (status, content_type, text)."""
    T, J, H = "text/plain; charset=utf-8", "application/json; charset=utf-8", "text/html; charset=utf-8"
    name = path.rsplit("/", 1)[-1]
    d = drv(p.get("phone") or unquote_plus(p.get("login", "")), p.get("id_bort") or p.get("idbort"))
    if path.startswith("/admin/"):
        return admin(h, path, p)
    if name == "viewOrderDetail":  # an order's content page (WebViewActivitySostav), for the driver of token_ws
        t = p.get("token", "")
        o = STATE["orders"].get(p.get("orderId", ""))
        if not t or not o or not any(x["token_ws"] == t for x in STATE["drivers"].values()):
            return 403, H, page("Нет доступа", "")
        return 200, H, page("Заказ %s" % o["id_order"], "<p>%s</p><p>%s %s</p><p>%s</p>" % (
            escape(addr_text(o)), escape(o["dt_pre_order"]), escape(o["price"]), escape(o["comment"])))
    if path.startswith("/maps/api/"):
        return 200, J, js(maps_api(path, p))
    if name == "getFirmsJSON.php":
        return 200, J, js([firm_obj(f) for f in STATE["firms"]])
    if name == "getFirmsOneId4.php":
        f = next((f for f in STATE["firms"] if f["id"] == p.get("firmId")), None)
        return 200, J, js(firm_obj(f) if f else {})
    if name == "getS3Links.php":
        return 200, J, js(dict(STATE["s3"], fetched=int(time.time())))
    if name == "s3Diag.php":
        STATE["s3_diag"].append({"login": p.get("login", ""), "events": p.get("events", "")})
        return 200, J, js({"ok": 1})
    if name == "gnssTle.php":
        return 200, J, js({"ok": 1, "at": int(time.time()), "groups": STATE["gnss_tle"]})
    if name == "gnssCells.php":
        try:
            cells = json.loads(p.get("cells", "[]"))
        except ValueError:
            cells = []
        STATE["gnss_cells"] += [c for c in cells if isinstance(c, list) and len(c) >= 5]
        zones = sorted({(c[0], c[1]) for c in STATE["gnss_cells"] if c[4]})
        return 200, J, js({"ok": 1, "zones": [list(z) for z in zones]})
    if name == "driverApi.php":
        return 200, J, js(driver_api(p))
    if name == "updateOptions2.php":
        STATE["driver_options"][p.get("pozivnoi", "")] = [i for i in p.get("id_option", "").split(",") if i]
        return 200, T, "ok"
    if name == "getOptions2.php":  # the firm's options, "t" for those the driver has on (OptionsDialog)
        on = STATE["driver_options"].get(p.get("pozivnoi", ""), [])
        return 200, J, js([{"id": o["id"], "name": o["name"], "price": o["fix"], "state": "t" if o["id"] in on else "f"}
                           for o in STATE["options"]])
    if name == "getTarif.php":
        return 200, J, js(STATE["tariff"])
    if name == "getBonusPost2.php":
        return 200, T, market(d)
    if name == "insertTrek.php":
        STATE["tracks"] += [t for t in p.get("trek", "").split("#") if t]
        return 200, T, "ok"
    if name == "sendFoto2.php":  # the photo a server dialog asked for (Worksheet.sendPhoto): base64 PNGs
        d = drv(unquote_plus(p.get("phone", "")))
        if not d:
            return 200, T, "norecord"
        STATE["photos"].append({"dt": now(), "phone": d["phone"], "id": unquote_plus(p.get("id", "")),
                                "scan": len(p.get("scan", "")), "scanMini": len(p.get("scanMini", ""))})
        return 200, T, "ok"
    if name == "getDriverLink.php":
        return 200, T, "http://%s:%d/driverService2/index.php?phone=%s" % (HOST, PORTS["http"], pk(d["phone"]) if d else "")
    if name == "getPassRequest.php":
        STATE["sms"].append({"dt": now(), "phone": p.get("phone", ""), "method": "getPassRequest", "known": bool(d)})
        return 200, T, ("SMS %s" % d["phone"]) if d else "nothing"
    if name == "search.php":
        t = unquote_plus(p.get("text", ""))
        return 200, J, js([{"name": "%s %s" % (a["street"], a["number"]), "object": a["city"], "id": a["id"]} for a in find_addr(t)])
    if name == "getSlugbiAndOptions.php":
        return 200, J, js({"slugbi": STATE["slugbi"], "options": STATE["options"], "hint": STATE["hint"]})
    if name == "createOrder.php":
        try:
            q = json.loads(p.get("jsonString", ""))
        except ValueError:
            return 200, T, "false"
        u = lambda x, k: unquote_plus(str(x.get(k, "")))
        pts = [pt(u(x, "city"), u(x, "street"), u(x, "dom"), *(u(x, "textpoint").strip("()").split(",")[::-1] + ["", ""])[:2])
               for x in q.get("tochki", [])]
        if not pts:
            return 200, T, "false"
        o = new_order({"addresses": pts, "price": q.get("fix_price", ""), "comment": unquote_plus(q.get("comment", "")),
                       "dt_pre_order": unquote_plus(q.get("dt_predv", "")), "options": unquote_plus(q.get("options", "")),
                       "client_phone": q.get("phone2", ""), "tariff": "Спецтехника"}, "createOrder")
        o["json"] = q
        return 200, J, js({"message_": "Заказ %s создан" % o["id_order"]})
    if name == "getBortJSON.php":
        b = [{"x": x["loc"]["lon"], "y": x["loc"]["lat"], "rezerv": "t" if x["status"] == "busy" else "f",
              "id": x["id"], "poz": x["poz"], "p": "(%s,%s)" % (x["loc"]["lon"], x["loc"]["lat"]),
              "pozivnoi": x["poz"], "status": "с заказом" if x["order"] else ""} for x in STATE["drivers"].values() if x["online"] and x["loc"]]
        return 200, J if b else T, js(b) if b else "norecord"
    if name == "searchGeoPoint.php":
        try:
            la, lo = float(p.get("latitude")), float(p.get("longtitude"))
            a = min((a for a in STATE["addresses"] if a["coord_x"]), key=lambda a: dist_km(la, lo, float(a["coord_y"]), float(a["coord_x"])))
            return 200, T, "%s;%s;%s;%s" % (a["id"], a["city"], a["street"], a["number"])
        except (TypeError, ValueError):
            return 200, T, ";;;"
    if path.startswith("/sound/") and name == "config.php":
        return 200, T, ",".join(STATE["sounds"])
    if name in ("sendMessageDirector.php",) or path.startswith("/driverService2/") and "msg" in p and "cat" in p:
        STATE["feedback"].append(dict(p, script=name, dt=now()))
        return 200, T, ""
    if name in ("index.php", "onenews.php"):
        items = "".join("<p><b>%s</b> %s</p>" % (escape(a[1]), escape(a[3])) for a in ann_view(d or {"phone": "", "read": []}))
        return 200, H, page("Новости", items or "<p>Новостей нет</p>")
    if name == "balance.php":
        return 200, H, page("Баланс", "<p>%s</p>" % escape(d["balance"] if d else "водитель не найден"))
    if name == "oferta.php":
        return 200, H, page("Оферта", "<p>%s</p>" % escape(STATE["firms"][0].get("oferta", "")))
    if name == "blablacarform.php":
        return 200, H, page("Попутчики", "<p>%s x=%s y=%s</p>" % tuple(escape(p.get(k, "")) for k in ("method_name", "x", "y")))
    if path == "/appFrame/viewOrderDetail":
        o = STATE["orders"].get(p.get("orderId", ""))
        ok = any(x["token_ws"] and x["token_ws"] == p.get("token") for x in STATE["drivers"].values())
        if not (o and ok):
            return 403, H, page("Нет доступа", "")
        return 200, H, page("Заказ %s" % o["id_order"], "<p>%s</p><p>%s %s</p>" % (escape(addr_text(o)), escape(o["price"]), escape(o["state"])))
    if path.startswith("/driverService2/driver/") and name.endswith(".php"):
        return 200, H, page(name[:-4], "<p>%s</p>" % escape(d["name"] or d["phone"] if d else ""))
    if path.startswith("/pay/"):
        return 200, H, page("Оплата", "")
    if path.startswith("/camera/"):  # a page that asks for the camera and the microphone (WebViewActivityCamera)
        return 200, H, page("Видеосвязь", "<video autoplay></video><script>navigator.mediaDevices.getUserMedia("
                            "{video:true,audio:true}).then(s=>document.querySelector('video').srcObject=s)</script>")
    if path.startswith("/updclient/") and name in STATE["apks"]:
        return 200, "application/vnd.android.package-archive", STATE["apks"][name]
    return 404, T, "not found"


def maps_api(path, p):
    """The map service's place autocomplete, geocode (by place_id) and distance matrix, answered from the
    address book: a city is its first address with coordinates, its place_id that address's id."""
    cities = {}
    for a in STATE["addresses"]:
        if a["city"] and a["coord_x"] and a["coord_y"]:
            cities.setdefault(a["city"], a)
    if path.endswith("/place/autocomplete/json"):
        t = p.get("input", "").lower()
        r = [{"description": c, "place_id": a["id"]} for c, a in cities.items() if t and c.lower().startswith(t)]
        return {"status": "OK" if r else "ZERO_RESULTS", "predictions": r}
    if path.endswith("/geocode/json"):
        a = next((a for a in cities.values() if a["id"] == p.get("place_id")), None)
        if not a:
            return {"status": "ZERO_RESULTS", "results": []}
        loc = {"lat": float(a["coord_y"]), "lng": float(a["coord_x"])}
        return {"status": "OK", "results": [{"formatted_address": a["city"], "geometry": {"location": loc}}]}
    if path.endswith("/distancematrix/json"):
        try:  # the points as the service reads them: "lat,lng"
            (la1, lo1), (la2, lo2) = [[float(x) for x in p[k].split(",")] for k in ("origins", "destinations")]
        except (KeyError, ValueError):
            return {"status": "INVALID_REQUEST", "rows": []}
        m = int(dist_km(la1, lo1, la2, lo2) * 1000)
        return {"status": "OK", "rows": [{"elements": [{"status": "OK", "distance": {"value": m, "text": "%d km" % (m // 1000)}}]}]}
    return {"status": "INVALID_REQUEST"}


def admin(h, path, p):
    J = "application/json; charset=utf-8"
    a = path[len("/admin/"):]
    if a == "state":
        return 200, J, js(dict(STATE, connected=sorted(CONNS)))
    if a == "log":
        d = drv(p.get("phone"))
        return (200, J, js({"rx": d["rx"], "tx": d["tx"]})) if d else (404, J, '{"error":"no driver"}')
    if a == "tariff":
        STATE["tariff"].update(p)
        return 200, J, js(STATE["tariff"])
    if a == "apk":
        STATE["apks"][p.get("name", "")] = p.get("data", "")
        return 200, J, js(sorted(STATE["apks"]))
    if a == "driver":
        d = drv(p.get("phone")) or new_driver(p.get("phone", ""))
        for k in ("pass", "name", "poz", "phone2", "balance", "block_reason"):
            if k in p:
                d[k] = str(p[k])
        if pk(d["phone"]) in CONNS:
            send(d, "balance", d["balance"])
            send(d, "poz", d["poz"])
            send_params(d)
        return 200, J, js({k: v for k, v in d.items() if k not in ("rx", "tx")})
    if a == "order":
        o = new_order(p, "admin")
        to, d = p.get("offer", ""), None
        if to == "auto":  # first free driver, those in the order's square first
            cand = [x for x in STATE["drivers"].values() if x["online"] and x["status"] == "free"]
            cand.sort(key=lambda x: (x["square"] != o["square"], x["since"]))
            d = cand[0] if cand else None
        elif to:
            d = drv(to)
        if d and pk(d["phone"]) in CONNS:
            offer(o, d)
        x = drv(o["predz"]) if o["predz"] else None
        o["predz"] = x["phone"] if x else ""
        push_preorders(x)
        return 200, J, js(o)
    if a == "order/cancel":
        o = STATE["orders"].get(str(p.get("id", "")))
        if not o:
            return 404, J, '{"error":"no order"}'
        cancel(o)
        return 200, J, js(o)
    if a == "client_chat":  # a line of the client of order id to its driver
        o = STATE["orders"].get(str(p.get("id", "")))
        if not o or not o["driver"]:
            return 404, J, '{"error":"no order with a driver"}'
        o.setdefault("chat", []).append({"id": nid(), "text": p.get("text", ""), "from": "client", "dt": now(), "status": "1"})
        send(drv(o["driver"]), "chat_client", js(client_chat_view(drv(o["driver"]))))
        return 200, J, js(o["chat"])
    if a == "chat":
        STATE["chat"].append([nid(), now(), p.get("poz", "Диспетчер"), p.get("text", ""), "", "o"])
        push_chat()
        return 200, J, js(STATE["chat"][-1])
    if a == "message":
        m = {"id": nid(), "dt": now(), "from": p.get("from", "Диспетчер"), "text": p.get("text", ""), "to": p.get("phone", "")}
        STATE["announcements"].append(m)
        for k in list(CONNS):
            x = STATE["drivers"][k]
            if m["to"] in ("", x["phone"]):
                send(x, "announcements", js(ann_view(x)))
        return 200, J, js(m)
    if a == "send":
        d = drv(p.get("phone"))
        if not d or pk(d["phone"]) not in CONNS:
            return 404, J, '{"error":"driver not connected"}'
        tag, _, pay = p.get("line", "").partition(":")
        send(d, tag, pay)
        return 200, J, '{"ok":1}'
    if a == "drop":
        hd = CONNS.get(pk(p.get("phone", "")))
        if hd:
            hd.drop()
        return 200, J, js({"dropped": bool(hd)})
    if a == "square":
        n = p.get("name", "")
        if p.get("delete"):
            STATE["squares"].pop(n, None)
            for k in list(CONNS):
                send(STATE["drivers"][k], "squares", "del:" + n)
        elif n:
            s = STATE["squares"].setdefault(n, {"bg": "000000", "fg": "FFFFFF", "lat": 0.0, "lon": 0.0, "r_km": 0, "disp": False})
            for k, f in (("bg", str), ("fg", str), ("lat", float), ("lon", float), ("r_km", float), ("disp", bool)):
                if k in p:
                    s[k] = f(p[k])
            push_squares()
        return 200, J, js(STATE["squares"])
    if a == "firm":  # one more firm in the firm list: the first firm's settings with those given
        f = dict(STATE["firms"][0], **{k: str(v) for k, v in p.items()})
        f["id"] = nid()
        STATE["firms"].append(f)
        return 200, J, js(firm_obj(f))
    if a == "option":  # one more car option (getOptions2.php, getSlugbiAndOptions.php)
        x = {k: str(p.get(k, "")) for k in ("name", "fix", "proc", "parent_ids", "for_services")}
        x["id"] = x[""] = nid()
        STATE["options"].append(x)
        return 200, J, js(x)
    if a in ("param", "bonus", "address"):
        if a == "param":
            STATE["params"][p.get("name", "")] = str(p.get("value", ""))
            for k in list(CONNS):
                send_params(STATE["drivers"][k])
            return 200, J, js(STATE["params"])
        if a == "bonus":
            b = {k: str(p.get(k, "")) for k in ("descr", "descr_for_driver", "price", "dlitelnost", "date_end", "radius_area", "ok_order", "otkazatsya_mojno", "plan_order")}
            b.update(id=nid(), drivers=[])
            STATE["bonuses"].append(b)
            return 200, J, js(b)
        x = pt(p.get("city", ""), p.get("street", ""), p.get("number", ""), p.get("lat", ""), p.get("lon", ""), id=nid())
        STATE["addresses"].append(x)
        return 200, J, js(x)
    return 404, J, '{"error":"unknown admin endpoint"}'


class HTTPHandler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, *a):
        pass

    def handle_any(self):
        u = urlsplit(self.path)
        p = {k: v[-1] for k, v in parse_qs(u.query, keep_blank_values=True).items()}
        n = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(n).decode("utf-8", "replace") if n else ""
        if raw.lstrip().startswith("{"):
            try:
                p.update(json.loads(raw))
            except ValueError:
                pass
        elif raw:
            p.update({k: v[-1] for k, v in parse_qs(raw, keep_blank_values=True).items()})
        with LOCK:
            if not u.path.startswith("/admin/"):
                STATE["http_log"].append([now(), self.command, u.path, {k: str(v)[:200] for k, v in p.items()}])
                del STATE["http_log"][:-200]
            try:
                code, ctype, text = http_route(self, u.path, p)
            except Exception as e:  # keep serving; report the error to the caller
                code, ctype, text = 500, "text/plain; charset=utf-8", "error: %r" % e
        body = text.encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    do_GET = do_POST = handle_any

    def do_CONNECT(self):
        """An HTTPS proxy for the PROXIED hosts: the tunnel ends here in TLS (--cert, naming those hosts)
        and its requests are answered as any other (maps_api)."""
        if self.path.rsplit(":", 1)[0] not in PROXIED or not self.server.tls:
            self.send_response(403)
            self.send_header("Content-Length", "0")
            self.end_headers()
            self.close_connection = True
            return
        self.send_response(200, "Connection established")
        self.end_headers()
        self.connection = self.server.tls.wrap_socket(self.connection, server_side=True)
        self.rfile = self.connection.makefile("rb")
        self.wfile = socketserver._SocketWriter(self.connection)
        self.close_connection = False


class HTTPServer(ThreadingHTTPServer):
    """With a TLS context, a connection that opens with a TLS handshake is served over TLS."""
    tls = None

    def finish_request(self, request, client_address):
        if self.tls and request.recv(1, socket.MSG_PEEK) == b"\x16":
            request = self.tls.wrap_socket(request, server_side=True)
        super().finish_request(request, client_address)


def main():
    ap = argparse.ArgumentParser(description="Stand-in for the driver app's servers")
    ap.add_argument("--http-port", type=int, default=int(os.environ.get("STUB_HTTP_PORT", 8080)))
    ap.add_argument("--tcp-port", type=int, default=int(os.environ.get("STUB_TCP_PORT", 8081)))
    ap.add_argument("--cert", help="PEM certificate: the HTTP port then also takes TLS (https://)")
    ap.add_argument("--key", help="PEM private key of --cert")
    a = ap.parse_args()
    httpd = HTTPServer((HOST, a.http_port), HTTPHandler)
    if a.cert:
        httpd.tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        httpd.tls.load_cert_chain(a.cert, a.key)
    httpd.daemon_threads = True
    tcpd = TCPServer((HOST, a.tcp_port), LineHandler)
    PORTS.update(http=httpd.server_address[1], tcp=tcpd.server_address[1])
    stop = threading.Event()
    for s in (signal.SIGTERM, signal.SIGINT):
        signal.signal(s, lambda *_: stop.set())
    for srv in (httpd, tcpd):
        threading.Thread(target=srv.serve_forever, daemon=True).start()
    print("ready http=%d tcp=%d" % (PORTS["http"], PORTS["tcp"]), flush=True)
    while not stop.wait(1):
        pass
    for srv in (httpd, tcpd):
        srv.shutdown()
    with LOCK:
        for hd in list(CONNS.values()):
            hd.drop()
    httpd.server_close()
    tcpd.server_close()


if __name__ == "__main__":
    main()
