#!/usr/bin/env python3
"""Writes the small stand-in models of the photo check into src/main/assets/clip/.

The real CLIP encoders are not shipped with the project. These tiny ONNX models (the protobuf is
encoded by hand, standard library only) keep the inputs and outputs the app's code expects:
  image_encoder.onnx: float [1,3,S,S] -> float [1,3], from the mean brightness and the mean
      Laplacian (edge) energy of the picture, so bright/dark and sharp/blurred pictures differ;
  text_encoder.onnx: int64 [1,77] token ids -> float [1,3], the sum of a per-token table;
plus the BPE merges, model.json and prompts.json in the formats the code reads.
Run: python3 build/clip_models.py
"""
import json
import os
import struct

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets', 'clip')
SIZE = 64
FLOAT, INT64 = 1, 7


def varint(n):
    out = b''
    n &= (1 << 64) - 1
    while True:
        b = n & 0x7F
        n >>= 7
        if n:
            out += bytes([b | 0x80])
        else:
            return out + bytes([b])


def key(field, wire):
    return varint(field << 3 | wire)


def f_int(field, n):
    return key(field, 0) + varint(n)


def f_bytes(field, data):
    if isinstance(data, str):
        data = data.encode()
    return key(field, 2) + varint(len(data)) + data


def f_float(field, x):
    return key(field, 5) + struct.pack('<f', x)


def tensor(name, dims, dtype, values):
    fmt = '<%d%s' % (len(values), 'f' if dtype == FLOAT else 'q')
    return b''.join(f_int(1, d) for d in dims) + f_int(2, dtype) + f_bytes(8, name) + f_bytes(9, struct.pack(fmt, *values))


def value_info(name, dtype, dims):
    shape = b''.join(f_bytes(1, f_int(1, d)) for d in dims)
    return f_bytes(1, name) + f_bytes(2, f_bytes(1, f_int(1, dtype) + f_bytes(2, shape)))


def attr_int(name, n):
    return f_bytes(1, name) + f_int(3, n) + f_int(20, 2)


def attr_ints(name, ns):
    return f_bytes(1, name) + b''.join(f_int(8, n) for n in ns) + f_int(20, 7)


def node(op, inputs, outputs, *attrs):
    return (b''.join(f_bytes(1, i) for i in inputs) + b''.join(f_bytes(2, o) for o in outputs)
            + f_bytes(3, outputs[0] + '_' + op) + f_bytes(4, op) + b''.join(f_bytes(5, a) for a in attrs))


def model(name, nodes, inits, inputs, outputs):
    graph = (b''.join(f_bytes(1, n) for n in nodes) + f_bytes(2, name) + b''.join(f_bytes(5, t) for t in inits)
             + b''.join(f_bytes(11, v) for v in inputs) + b''.join(f_bytes(12, v) for v in outputs))
    return f_int(1, 7) + f_bytes(2, 'clip_models.py') + f_bytes(7, graph) + f_bytes(8, f_bytes(1, '') + f_int(2, 13))


def image_encoder():
    # per channel a Laplacian, averaged over the channels
    lap = [0, 1, 0, 1, -4, 1, 0, 1, 0]
    kernel = [v / 3.0 for _ in range(3) for v in lap]
    # rows: mean R, G, B, edge energy; columns: brightness, sharpness, constant
    weight = [1 / 3.0, 0, 0, 1 / 3.0, 0, 0, 1 / 3.0, 0, 0, 0, 4.0, 0]
    bias = [-0.3, -0.2, 0.1]
    nodes = [
        node('GlobalAveragePool', ['pixel_values'], ['mean']),
        node('Conv', ['pixel_values', 'laplacian'], ['edges'], attr_ints('kernel_shape', [3, 3])),
        node('Abs', ['edges'], ['edges_abs']),
        node('GlobalAveragePool', ['edges_abs'], ['edge_energy']),
        node('Concat', ['mean', 'edge_energy'], ['features'], attr_int('axis', 1)),
        node('Flatten', ['features'], ['flat'], attr_int('axis', 1)),
        node('MatMul', ['flat', 'weight'], ['projected']),
        node('Add', ['projected', 'bias'], ['image_embeds']),
    ]
    inits = [tensor('laplacian', [1, 3, 3, 3], FLOAT, kernel), tensor('weight', [4, 3], FLOAT, weight),
             tensor('bias', [3], FLOAT, bias)]
    return model('image_encoder', nodes, inits, [value_info('pixel_values', FLOAT, [1, 3, SIZE, SIZE])],
                 [value_info('image_embeds', FLOAT, [1, 3])])


# words of the tiny vocabulary, their merges and their direction in the embedding space
WORDS = {'car': [1, 1, 0], 'dark': [-1, 0, 0.3], 'blurred': [0.5, -1, 0]}


def merges():
    out = []
    for word in WORDS:
        symbols = list(word[:-1]) + [word[-1] + '</w>']
        while len(symbols) > 1:
            out.append(symbols[0] + ' ' + symbols[1])
            symbols = [symbols[0] + symbols[1]] + symbols[2:]
    return out


def text_encoder():
    merged = merges()
    rows = 512 + len(merged) + 2
    table = [0.0] * (rows * 3)
    for i, m in enumerate(merged):
        word = m.replace(' ', '').replace('</w>', '')
        if m.endswith('</w>') and word in WORDS:
            table[(512 + i) * 3:(512 + i) * 3 + 3] = WORDS[word]
    nodes = [
        node('Gather', ['token_table', 'input_ids'], ['token_embeds'], attr_int('axis', 0)),
        node('ReduceSum', ['token_embeds', 'axes'], ['text_embeds'], attr_int('keepdims', 0)),
    ]
    inits = [tensor('token_table', [rows, 3], FLOAT, table), tensor('axes', [1], INT64, [1])]
    return model('text_encoder', nodes, inits, [value_info('input_ids', INT64, [1, 77])],
                 [value_info('text_embeds', FLOAT, [1, 3])])


def main():
    os.makedirs(OUT, exist_ok=True)
    files = {
        'image_encoder.onnx': image_encoder(),
        'text_encoder.onnx': text_encoder(),
        'bpe_simple_vocab_16e6.txt': ('#version: 0.2\n' + '\n'.join(merges()) + '\n').encode(),
        'model.json': json.dumps({'model_file': 'image_encoder.onnx', 'input_size': SIZE, 'mean': [0, 0, 0],
                                  'std': [1, 1, 1], 'logit_scale': 100, 'resize': 'squash'}, indent=1).encode(),
        'prompts.json': json.dumps({'ver': 'bundled-1', 'threshold': 0.6, 'anyway': 1, 'anyway_delay': 20,
                                    'min_consecutive': 3, 'flash': 'block', 'prompts': [
            {'id': 'car', 'title': 'автомобиль', 'aliases': ['авто', 'машин', 'car'], 'embedding': WORDS['car'],
             'hint': 'Снимайте при хорошем свете, держите телефон неподвижно'},
            {'id': 'dark', 'title': 'тёмный снимок', 'negative': True, 'embedding': WORDS['dark']},
            {'id': 'blurred', 'title': 'размытый снимок', 'negative': True, 'embedding': WORDS['blurred']},
        ]}, ensure_ascii=False, indent=1).encode(),
    }
    for name, data in files.items():
        with open(os.path.join(OUT, name), 'wb') as f:
            f.write(data)


if __name__ == '__main__':
    main()
